/*
 * Keeps four static pools of sprites, one per texture, so asteroid, weak, star and imstar sprites
 * can be reused instead of rebuilt. A pool creates a new sprite, 28x28 for asteroids and 32x32
 * otherwise, only when an obtain finds it empty, which needs the engine and textures in GameData
 * to be ready. Each obtain should be paired with the recycle call for the same pool.
 */
package com.syvivel.bounceball.object;

import com.syvivel.data.GameData;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.adt.pool.GenericPool;

public class GameObjectPool {
	
	/**
	 * Shared by every caller for the life of the class; idle sprites stay here until destroy
	 * empties the pool.
	 */
	private static final GenericPool<Sprite> ASTEROID = new GenericPool<Sprite>() {
		@Override
		protected Sprite onAllocatePoolItem() {
			return new Sprite(0, 0, 28, 28, GameData.getInstance().getTexture().mAsteroid, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		}
	};
	
	private static final GenericPool<Sprite> WEAK = new GenericPool<Sprite>() {
		@Override
		protected Sprite onAllocatePoolItem() {
			return new Sprite(0, 0, 32, 32, GameData.getInstance().getTexture().mWeak1, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		}
	};

	private static final GenericPool<Sprite> STAR = new GenericPool<Sprite>() {
		@Override
		protected Sprite onAllocatePoolItem() {
			return new Sprite(0, 0, 32, 32, GameData.getInstance().getTexture().mStar, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		}
	};

	private static final GenericPool<Sprite> IMSTAR = new GenericPool<Sprite>() {
		@Override
		protected Sprite onAllocatePoolItem() {
			return new Sprite(0, 0, 32, 32, GameData.getInstance().getTexture().mImStar, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		}
	};

	/**
	 * Drops the idle sprites from all four pools; sprites currently handed out stay with their
	 * callers.
	 */
	public static void destroy() {
		ASTEROID.dumpPoolItems();
		WEAK.dumpPoolItems();
		STAR.dumpPoolItems();
		IMSTAR.dumpPoolItems();
	}

	
	public static Sprite obtainAsteroid() {
		return ASTEROID.obtainPoolItem();
	}
	
	/**
	 * Unlike the other recycle methods, no state is reset, so the next obtainAsteroid may return a
	 * sprite with its old alpha, scale, rotation, modifiers and handlers.
	 */
	public static void recycleAsteroid(final Sprite pSprite) {
		ASTEROID.recyclePoolItem(pSprite);
	}

	public static Sprite obtainWeak() {
		return WEAK.obtainPoolItem();
	}
	
	/**
	 * Restores full opacity, white tint, unit scale and zero rotation and drops modifiers and
	 * update handlers so a reused sprite carries no earlier effects; position is not reset, so
	 * callers set it after obtaining.
	 */
	public static void recycleWeak(final Sprite pSprite) {
		pSprite.setAlpha(1);
		pSprite.setColor(1, 1, 1);
		pSprite.setScale(1);
		pSprite.setRotation(0);
		
		pSprite.clearEntityModifiers();
		pSprite.clearUpdateHandlers();
		
		WEAK.recyclePoolItem(pSprite);
	}

	public static Sprite obtainStar() {
		return STAR.obtainPoolItem();
	}
	
	public static void recycleStar(final Sprite pSprite) {
		pSprite.setAlpha(1);
		pSprite.setColor(1, 1, 1);
		pSprite.setScale(1);
		pSprite.setRotation(0);
		
		pSprite.clearEntityModifiers();
		pSprite.clearUpdateHandlers();
		
		STAR.recyclePoolItem(pSprite);
	}

	public static Sprite obtainImStar() {
		return IMSTAR.obtainPoolItem();
	}
	
	public static void recycleImStar(final Sprite pSprite) {
		pSprite.setAlpha(1);
		pSprite.setColor(1, 1, 1);
		pSprite.setScale(1);
		pSprite.setRotation(0);
		
		pSprite.clearEntityModifiers();
		pSprite.clearUpdateHandlers();
		
		IMSTAR.recyclePoolItem(pSprite);
	}
}
