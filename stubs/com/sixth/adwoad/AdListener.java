// Stand-in for the Adwo SDK's banner listener (ad services are not rebuilt).
package com.sixth.adwoad;

import android.view.View;

public interface AdListener {
	void onDismissScreen();

	void onFailedToReceiveAd(View view, ErrorCode errorCode);

	void onPresentScreen();

	void onReceiveAd(Object ad);
}
