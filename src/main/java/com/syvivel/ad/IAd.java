/*
 * The contract the activity uses to drive either banner source and fetch its view.
 */
package com.syvivel.ad;

import android.view.View;

public interface IAd {
	public void start();
	public void stop();
	public void destroy();
	public View getAdView();
}
