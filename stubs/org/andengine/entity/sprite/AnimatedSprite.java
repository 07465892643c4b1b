// Stand-in for the AndEngine engine (nothing is drawn): a sprite that steps through the tiles of its tiled region as
// update time passes and reports the animation to its listener.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Extends Sprite, not TiledSprite as in AndEngine, so the current tile index can be neither read
 * nor set.
 */
public class AnimatedSprite extends Sprite {
	/** Loop count reported for an animation that loops until stopped. */
	private static final int LOOP_CONTINUOUS = -1;

	private final ITiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private boolean mLoop;
	private float mFrameSeconds;
	private float mFrameSecondsElapsed;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight(), pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	/** Shows each tile for pFrameDurationEach ms, from the first tile, once or over and over. */
	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mFrameSeconds = Math.max(1, pFrameDurationEach) / 1000f;
		this.mLoop = pLoop;
		this.mAnimationListener = pAnimationListener;
		this.mCurrentTileIndex = 0;
		this.mFrameSecondsElapsed = 0;
		this.mAnimationStarted = false;
		this.mAnimationRunning = true;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(this.mAnimationRunning) {
			final int loopCount = this.mLoop ? LOOP_CONTINUOUS : 0;
			if(!this.mAnimationStarted) {
				this.mAnimationStarted = true;
				if(this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationStarted(this, loopCount);
				}
			}
			this.mFrameSecondsElapsed += pSecondsElapsed;
			while(this.mAnimationRunning && this.mFrameSecondsElapsed >= this.mFrameSeconds) {
				this.mFrameSecondsElapsed -= this.mFrameSeconds;
				final int oldTileIndex = this.mCurrentTileIndex;
				if(oldTileIndex + 1 < this.mTiledTextureRegion.getTileCount()) {
					this.mCurrentTileIndex++;
				} else if(this.mLoop) {
					this.mCurrentTileIndex = 0;
					if(this.mAnimationListener != null) {
						this.mAnimationListener.onAnimationLoopFinished(this, loopCount, loopCount);
					}
				} else {
					this.mAnimationRunning = false;
					if(this.mAnimationListener != null) {
						this.mAnimationListener.onAnimationFinished(this);
					}
					break;
				}
				if(this.mAnimationListener != null && oldTileIndex != this.mCurrentTileIndex) {
					this.mAnimationListener.onAnimationFrameChanged(this, oldTileIndex, this.mCurrentTileIndex);
				}
			}
		}
		super.onUpdate(pSecondsElapsed);
	}

	public interface IAnimationListener {
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
