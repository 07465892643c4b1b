// Stand-in for the AndEngine engine (nothing is drawn): turns an entity from one angle (degrees) to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends DurationEntityModifier {
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, null, null);
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
	}

	@Override
	public RotationModifier deepCopy() {
		return new RotationModifier(this.getDuration(), this.mFromRotation, this.mToRotation);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setRotation(this.mFromRotation + (this.mToRotation - this.mFromRotation) * pPercentage);
	}
}
