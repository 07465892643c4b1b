// Stand-in for the AndEngine engine (nothing is drawn): a modifier that runs for a fixed time, applying its eased
// progress and telling its listener when it starts and finishes.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private final IEntityModifierListener mEntityModifierListener;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected DurationEntityModifier(final float pDuration, final IEaseFunction pEaseFunction, final IEntityModifierListener pEntityModifierListener) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
		this.mEntityModifierListener = pEntityModifierListener;
	}

	/** Sets the item to the given progress, 0 at the start and 1 at the end. */
	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			if(this.mEntityModifierListener != null) {
				this.mEntityModifierListener.onModifierStarted(this, pItem);
			}
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		if(this.mSecondsElapsed >= this.mDuration) {
			this.onSetValue(pItem, 1);
			this.mFinished = true;
			if(this.mEntityModifierListener != null) {
				this.mEntityModifierListener.onModifierFinished(this, pItem);
			}
		} else if(this.mEaseFunction != null) {
			this.onSetValue(pItem, this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
		} else {
			this.onSetValue(pItem, this.mSecondsElapsed / this.mDuration);
		}
		return used;
	}

	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}
}
