package com.telrilio;

import android.app.Activity;

import com.telrilio.am.AdRequest;
import com.telrilio.am.AdSize;
import com.telrilio.aw.AdWhirlLayout;

/**
 * The banner view: an AdWhirlLayout holding one Adwo view for the placement Adwo_PID. Size and
 * publisher id are not used.
 */
public class Show extends AdWhirlLayout {

	public static final String Adwo_PID = "YOUR_ADWO_PID";

	/**
	 * adSize is ignored; publisherId goes to AdWhirlLayout.
	 */
	public Show(Activity activity, AdSize adSize, String publisherId) {
		super(activity, publisherId);
	}

	/**
	 * The Adwo view requests its own ads once it is on screen, so the request keeps nothing.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
