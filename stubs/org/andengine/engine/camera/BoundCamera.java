// Stand-in for the AndEngine engine (nothing is drawn): a camera kept inside bounds while the bounds are enabled.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsXMax;
	private float mBoundsYMin;
	private float mBoundsYMax;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	public float getBoundsWidth() {
		return this.mBoundsXMax - this.mBoundsXMin;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if(this.mBoundsEnabled) {
			super.setCenter(clamp(this.getCenterX(), this.getWidth(), this.mBoundsXMin, this.mBoundsXMax),
					clamp(this.getCenterY(), this.getHeight(), this.mBoundsYMin, this.mBoundsYMax));
		}
	}

	/** A camera larger than its bounds is centred on them; otherwise it is pushed back inside. */
	private static float clamp(final float pCenter, final float pSize, final float pMin, final float pMax) {
		if(pMax - pMin < pSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}
}
