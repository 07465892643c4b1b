// Stand-in for the AndEngine engine (nothing is drawn): an entity with a width and height, hit-tested on its
// unrotated rectangle.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements IAreaShape {
	private float mWidth;
	private float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public float getWidthScaled() {
		return this.mWidth * this.mScale;
	}

	@Override
	public float getHeightScaled() {
		return this.mHeight * this.mScale;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] topLeft = this.convertLocalToSceneCoordinates(0, 0);
		// Size is unscaled and rotation ignored, unlike AndEngine's transformed-rectangle test.
		return pX >= topLeft[0] && pX <= topLeft[0] + this.mWidth && pY >= topLeft[1] && pY <= topLeft[1] + this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
