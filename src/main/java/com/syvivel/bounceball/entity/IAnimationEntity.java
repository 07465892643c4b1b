/*
 * Contract for building an animated sprite from a tiled region, at its own or a given size, and
 * for playing it, optionally looping, at its current or a given position.
 */
package com.syvivel.bounceball.entity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public interface IAnimationEntity {
	public AnimatedSprite createAnimation(float pX, float pY, ITiledTextureRegion pTexture);
	
	public AnimatedSprite createAnimation(float pX, float pY, float pW, float pH, ITiledTextureRegion pTexture);
	
	public void animation();
	
	public void animation(boolean bloop);
	
	public void animation(float pX, float pY, boolean bloop);
}
