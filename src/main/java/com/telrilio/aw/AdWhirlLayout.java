/*
 * A horizontal LinearLayout that creates one AdwoAdView from Show.Adwo_PID, whichever constructor
 * is used. The view is added as a wrap-content child, and the layout registers itself as its
 * listener. The rotation, size and subview methods and all listener callbacks do nothing.
 */
package com.telrilio.aw;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrilio.Show;
import com.sixth.adwoad.AdListener;
import com.sixth.adwoad.AdwoAdView;
import com.sixth.adwoad.ErrorCode;

/** The Class AdWhirlLayout. */
public class AdWhirlLayout extends LinearLayout implements AdListener {
	AdwoAdView adView;

	com.google.ads.AdListener adListener = null;

	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);

		init(context);
	}

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public AdWhirlLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		adView = new AdwoAdView(context, Show.Adwo_PID, false, 30);
		adView.setListener(this);
		addView(adView, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Overload resolution picks this for the Activity constructor; it builds the same child as
	 * init(Context).
	 */
	private void init(Activity context) {
		adView = new AdwoAdView(context, Show.Adwo_PID, false, 30);
		adView.setListener(this);
		addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setMaxWidth(int width) {
	}

	public void setMaxHeight(int height) {
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {

	}

	public void rotateThreadedDelayed() {

	}

	public void rotateThreadedNow() {

	}

	public void rollover() {

	}
	
	public void pushSubView(ViewGroup nextView) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent m) {
		// Returning false leaves every touch to the ad child.
		return false;
	}

	@Override
	public void onDismissScreen() {

	}

	@Override
	public void onFailedToReceiveAd(View view, ErrorCode errorCode) {

	}

	@Override
	public void onPresentScreen() {

	}

	@Override
	public void onReceiveAd(Object ad) {
	}
}
