/*
 * Wraps one AnimatedSprite built from a tiled texture region and plays it inside a scene at 50 ms
 * per frame. createAnimation must run before play, since the overloads without a position read the
 * sprite's current coordinates. Each play attaches the sprite to the scene, and a finished run
 * removes it again.
 */
package com.syvivel.bounceball.entity;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimationEntity {
	protected AnimatedSprite mAnimationSprite = null;
	private Engine mEngine = null;
	private Scene mScene = null;
	private VertexBufferObjectManager mVertexBufferObjectManager = null;
	/**
	 * The engine's vertex buffer manager is cached because every sprite built in createAnimation
	 * needs it.
	 */
	public AnimationEntity(Scene pScene, Engine pEngine) {
		this.mScene = pScene;
		this.mEngine = pEngine;
		this.mVertexBufferObjectManager = pEngine.getVertexBufferObjectManager();
	}
	
	public void remove() {
		this.mScene = null;
		this.mEngine = null;
		this.mVertexBufferObjectManager = null;
		this.mAnimationSprite = null;
	}
	
	public AnimatedSprite createAnimation(float pX, float pY, Scene pScene, ITiledTextureRegion pTexture) {
		return createAnimation(pX, pY, pTexture.getWidth(), pTexture.getHeight(), pScene, pTexture);
	}
	
	public AnimatedSprite createAnimation(float pX, float pY, float pW, float pH, Scene pScene, ITiledTextureRegion pTexture) {
		// Each call replaces the held sprite, so only the newest one is played and later detached.
		this.mAnimationSprite = new AnimatedSprite(pX, pY, pW, pH, pTexture, this.mVertexBufferObjectManager);
		return this.mAnimationSprite;
	}
	
	public void play() {
		play(mAnimationSprite.getX(), mAnimationSprite.getY(), false);
	}
	
	public void play(boolean bloop) {
		play(mAnimationSprite.getX(), mAnimationSprite.getY(), bloop);
	}
	
	public void play(float pX, float pY, boolean bloop) {
		if(this.mAnimationSprite != null) {
			this.mAnimationSprite.setPosition(pX, pY);
			// Frames change every 50 ms, so an 8-frame sheet takes 400 ms per pass; with looping
			// on, the run never finishes and the sprite stays attached.
			this.mAnimationSprite.animate(50, bloop, new AnimatedSprite.IAnimationListener() {
				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
						int pInitialLoopCount) {
				}
				
				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
						int pRemainingLoopCount, int pInitialLoopCount) {
				}
				
				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
						int pOldFrameIndex, int pNewFrameIndex) {
				}
		
				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					// Detaching is posted to the update thread rather than done inside the
					// animation callback.
					mEngine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							mScene.detachChild(mAnimationSprite);
						}
					});
					
				}
			});
			this.mScene.attachChild(this.mAnimationSprite);
		}
	}
}
