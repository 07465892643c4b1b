// Stand-in for the Ad@m SDK's banner view: a plain view that serves no ad. There is no ad server,
// so while it is attached and visible each request (one every setRequestInterval seconds, on the
// main looper) ends as a failed load; destroy stops the requests.
package net.daum.adam.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnAdFailedListener mFailedListener;
	private int mRequestInterval = 60;
	private boolean mDestroyed;

	private final Runnable mRequest = new Runnable() {
		@Override
		public void run() {
			if (getVisibility() == VISIBLE && mFailedListener != null) {
				mFailedListener.OnAdFailed(AdError.NO_AD, "no ad");
			}
			if (!mDestroyed) {
				mHandler.postDelayed(this, mRequestInterval * 1000L);
			}
		}
	};

	public AdView(Activity activity) {
		super(activity);
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		mFailedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
	}

	public void setClientId(String clientId) {
	}

	public void setRequestInterval(int seconds) {
		mRequestInterval = seconds;
	}

	public void setAdCache(boolean cache) {
	}

	public void setAnimationType(AnimationType type) {
	}

	public void destroy() {
		mDestroyed = true;
		mHandler.removeCallbacks(mRequest);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.removeCallbacks(mRequest);
		if (!mDestroyed) {
			mHandler.postDelayed(mRequest, mRequestInterval * 1000L);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mRequest);
		super.onDetachedFromWindow();
	}
}
