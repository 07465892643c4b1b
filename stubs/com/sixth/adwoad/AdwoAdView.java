// Stand-in for the Adwo SDK's banner view: a plain view that serves no ad. There is no ad server,
// so once it is attached its request ends by telling its listener that no ad was received.
package com.sixth.adwoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdwoAdView extends View {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;

	private final Runnable mRequest = new Runnable() {
		@Override
		public void run() {
			if (mListener != null) {
				mListener.onFailedToReceiveAd(AdwoAdView.this, ErrorCode.NO_AD);
			}
		}
	};

	public AdwoAdView(Context context, String pid, boolean testMode, int refreshSeconds) {
		super(context);
	}

	public void setListener(AdListener listener) {
		mListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.post(mRequest);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mRequest);
		super.onDetachedFromWindow();
	}
}
