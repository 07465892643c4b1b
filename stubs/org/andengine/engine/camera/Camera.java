// Stand-in for the AndEngine engine (nothing is drawn): the visible rectangle of the scene, which can chase an entity.
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IAreaShape;

public class Camera {
	protected float mXMin;
	protected float mXMax;
	protected float mYMin;
	protected float mYMax;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) / 2;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mXMin += dX;
		this.mXMax += dX;
		this.mYMin += dY;
		this.mYMax += dY;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	/** Called by the engine every tick: centres on the chased entity's centre in scene coordinates. */
	public void onUpdate(final float pSecondsElapsed) {
		if(this.mChaseEntity != null) {
			float halfWidth = 0, halfHeight = 0;
			if(this.mChaseEntity instanceof IAreaShape) {
				halfWidth = ((IAreaShape) this.mChaseEntity).getWidth() / 2;
				halfHeight = ((IAreaShape) this.mChaseEntity).getHeight() / 2;
			}
			final float[] center = this.mChaseEntity.convertLocalToSceneCoordinates(halfWidth, halfHeight);
			this.setCenter(center[0], center[1]);
		}
	}
}
