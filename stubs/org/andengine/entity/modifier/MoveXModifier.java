// Stand-in for the AndEngine engine (nothing is drawn): moves an entity along x, optionally eased.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends DurationEntityModifier {
	private final float mFromX;
	private final float mToX;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		this(pDuration, pFromX, pToX, null);
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEaseFunction pEaseFunction) {
		super(pDuration, pEaseFunction, null);
		this.mFromX = pFromX;
		this.mToX = pToX;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setPosition(this.mFromX + (this.mToX - this.mFromX) * pPercentage, pItem.getY());
	}
}
