// Stand-in for the AndEngine engine (nothing is drawn): runs modifiers one after another, handing unused time on.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float secondsLeft = pSecondsElapsed;
		while(!this.isFinished()) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			secondsLeft -= current.onUpdate(secondsLeft, pItem);
			if(!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public void reset() {
		this.mCurrentIndex = 0;
		for(final IEntityModifier entityModifier : this.mEntityModifiers) {
			entityModifier.reset();
		}
	}

	@Override
	public boolean isFinished() {
		return this.mCurrentIndex >= this.mEntityModifiers.length;
	}
}
