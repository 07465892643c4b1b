package com.syvivel.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvivel.bounceball.IDefaultListener;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class Adam implements IAd {
	final String LOGTAG = "Ad@m";
	private Activity activity;
	private FrameLayout frameLayout = null;
	private boolean mStarted;
	/**
	 * Set true on the first load but never read here.
	 */
	private boolean mAding;	
	private int mFailCount = 0;
	
	public AdView adView = null;
	
	/**
	 * start runs straight away, so the listeners are wired before the caller can touch adView.
	 */
	public Adam(Activity pActivity, final IDefaultListener pListener) {
		activity = pActivity;	
		mStarted = false;
		mAding = false;
		mFailCount = 0;
		
		adView = new AdView(pActivity);
		
		start(pListener);
	}
	
	public void start(final IDefaultListener pListener) {
		// Guard so the listeners and settings are applied only once, however often start is
		// called.
		if(!mStarted) {
			mStarted = true;
			adView.setOnAdClickedListener(new AdView.OnAdClickedListener(){
			    public void OnAdClicked() {
			    }
			});
			
			adView.setOnAdFailedListener(new AdView.OnAdFailedListener(){
			    public void OnAdFailed( AdError error, String message ){
			        // Counts consecutive failures; a successful load resets it to zero.
			        mFailCount++;
			        // On the third failure in a row the view is destroyed and the owner is told
			        // through finished, so it can switch ad sources. adView is null afterwards,
			        // and getAdView then returns null.
			        if(3 <= mFailCount) {
			        	// Taken out of the layout first, so the dead view does not stay on screen.
			        	if(adView.getParent() != null)
			        		((ViewGroup) adView.getParent()).removeView(adView);
			        	adView.destroy();
			        	adView = null;
			        	pListener.finished();
			        }
			    }
			});
			
			adView.setOnAdLoadedListener(new AdView.OnAdLoadedListener(){
			    public void OnAdLoaded(){
			    	mAding = true;
			    	mFailCount = 0;
			    }
			});
			
			adView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener(){
			    public void OnAdWillLoad(String url){
			    }
			});
			
			adView.setOnAdClosedListener(new AdView.OnAdClosedListener(){
			    public void OnAdClosed() {
			    }
			});
			
			adView.setClientId("YOUR_ADAM_CLIENT_ID");
			// Refresh interval handed to the Ad@m SDK.
			adView.setRequestInterval(40);
			adView.setAdCache(true);
			adView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);		// 애니매이션 설정
			// Starts hidden; the owner makes it visible once it is added to the layout.
			adView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Safe to call twice; the null check skips a second destroy.
	 */
	public void destroy() {
		if(adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	/**
	 * The no-argument start and stop are empty; only start(IDefaultListener) does the setup.
	 */
	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public View getAdView() {
		return adView;
	}
}
