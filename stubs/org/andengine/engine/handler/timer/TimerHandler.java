// Stand-in for the AndEngine engine (nothing is drawn): calls back once, or every interval when auto-reset, as update time passes.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(this.mAutoReset) {
			this.mSecondsElapsed += pSecondsElapsed;
			while(this.mTimerSeconds > 0 && this.mSecondsElapsed >= this.mTimerSeconds) {
				this.mSecondsElapsed -= this.mTimerSeconds;
				this.mTimerCallback.onTimePassed(this);
			}
		} else if(!this.mTimerCallbackTriggered) {
			this.mSecondsElapsed += pSecondsElapsed;
			if(this.mSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerCallbackTriggered = true;
				this.mTimerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mTimerCallbackTriggered = false;
	}
}
