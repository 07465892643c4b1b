/*
 * Holds a banner view of type Show behind IAd. The constructor builds the view, makes it visible
 * and requests an ad at once. getAdView then hands it to the activity, which places it in its
 * layout.
 */
package com.syvivel.ad;

import android.app.Activity;
import android.view.View;

import com.telrilio.Show;
import com.telrilio.am.AdRequest;
import com.telrilio.am.AdSize;

public class Admob implements IAd {
	private Activity activity;
	public Show adView = null;
	private int adViewCount;

	public Admob(Activity pActivity){
		activity = pActivity;
		adView = new Show(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

	}
	
	/**
	 * After this, getAdView returns null.
	 */
	public void destroy(){
		if(adView!=null){			
			adView = null;
		}
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void start() {
		
	}

	@Override
	public View getAdView() {
		return adView;
	}
}
