// Stand-in for the AndEngine engine (nothing is drawn): repeats a modifier for as long as it is registered.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float secondsLeft = pSecondsElapsed;
		while(secondsLeft > 0) {
			final float used = this.mEntityModifier.onUpdate(secondsLeft, pItem);
			secondsLeft -= used;
			if(this.mEntityModifier.isFinished()) {
				this.mEntityModifier.reset();
			}
			if(used <= 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		this.mEntityModifier.reset();
	}

	@Override
	public boolean isFinished() {
		return false;
	}
}
