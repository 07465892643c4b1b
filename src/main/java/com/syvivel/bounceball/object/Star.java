/*
 * Star is a pooled pickup that the player collects by touching it, producing a burst of small star
 * particles. The constructor only stores position and a default size. Properties arrive through
 * setProperty, and endProperty calls create, which builds the sensor body from a pooled sprite. A
 * collision with a player who can eat stars marks the star as used and hides it. It then starts
 * the particle effect, whose end calls eatStarEnd, and schedules destroy on the update thread.
 * reset rebuilds a destroyed star so it can be collected again.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.data.GameData;
import com.syvivel.util.EntityUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

public class Star extends GameObject {

	/**
	 * Position and size are kept so the body can be built later in create, and rebuilt again in
	 * reset.
	 */
	private int mX;
	private int mY;
	/**
	 * Defaults to 32, which means scale 1 in create; the "size" property can change it.
	 */
	private float mSize;

	protected Sprite mSprite;
	protected Body mBody;

	/**
	 * Set as soon as a pickup happens and by destroy; it blocks further pickups until reset
	 * rebuilds the star.
	 */
	private boolean mDestroyed;
	private boolean mAte;

	public static final int TILE_ID = 77;

	/**
	 * Nothing physical is built here; create runs only from endProperty or reset.
	 */
	public Star(int pX, int pY, int pWidth, int pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mSize = 32;

	}

	/**
	 * The sensor fixture uses the same filter values as Spark, so it detects the player without
	 * pushing it.
	 */
	public void create() {
		// 물리세팅..
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1F,
				0, 0.2F, true, (short) 0x0002, (short) -1,
				(short) 0x00000000);

		this.mSprite = GameObjectPool.obtainStar();
		// Scale is the size divided by 32. For example, size 16 gives scale 0.5.
		this.mSprite.setScale(mSize / 32);
		this.mSprite.setPosition(mX, mY);
		this.mBody = PhysicsFactory.createBoxBody(GameData.getInstance()
				.getPhysicsWorld(), this.mSprite, BodyDef.BodyType.StaticBody,
				objectFixtureDef);

		GameData
				.getInstance()
				.getPhysicsWorld()
				.registerPhysicsConnector(
						new PhysicsConnector(this.mSprite, this.mBody, true,
								true));

		this.mBody.setUserData(this);
		this.mSprite.setUserData(this.mBody);

		// Both flags are cleared only after the body exists, so a rebuilt star can be picked up
		// again.
		attachChild(this.mSprite);
		mDestroyed = false;
		mAte = false;
	}

	@Override
	public void remove() {
		// destroy returns the sprite to the pool before this entity is detached and disposed.
		destroy();
		detachSelf();
		dispose();

		super.remove();

	}

	/**
	 * Each step is guarded by a null check, so calling this twice does no harm; mDestroyed also
	 * blocks any further pickup.
	 */
	private void destroy() {
		// With no GameData there is no physics world to clean up, so nothing is freed.
		if (GameData.getInstance() == null) {
			return;
		}
		mDestroyed = true;
		final PhysicsWorld physicsWorld = GameData.getInstance()
				.getPhysicsWorld();

		if (this.mSprite != null) {
			final PhysicsConnector facePhysicsConnector = physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this.mSprite);
			physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		}
		if (this.mBody != null) {
			physicsWorld.destroyBody(this.mBody);
			this.mBody = null;
		}

		if (this.mSprite != null) {
			this.mSprite.detachSelf();
			GameObjectPool.recycleStar(this.mSprite);
			this.mSprite = null;
		}
	}

	@Override
	public void reset() {
		// reuse 되면서 처리해주는 함수..
		if (mDestroyed) {
			final PhysicsWorld physicsWorld = GameData.getInstance()
					.getPhysicsWorld();

			if (this.mSprite != null) {
				final PhysicsConnector facePhysicsConnector = physicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(this.mSprite);
				physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			}
			if (this.mBody != null) {
				physicsWorld.destroyBody(this.mBody);
				this.mBody = null;
			}
			if (this.mSprite != null) {
				this.mSprite.detachSelf();
				GameObjectPool.recycleStar(this.mSprite);
				this.mSprite = null;
			}
			create();
		}
	}

	@Override
	public void collisionStart(Contact pContact) {

		final float x = pContact.getWorldManifold().getNormal().x;
		final float y = pContact.getWorldManifold().getNormal().y;

		final Object b = pContact.getFixtureB().getBody().getUserData();
		final Object a = pContact.getFixtureA().getBody().getUserData();

		if (b instanceof Player)
			this.collision((Player) b, x, y);
		else if (a instanceof Player)
			this.collision((Player) a, x, y);
	}

	public void collision(final Player pPlayer, float pNormalX, float pNormalY) {

		// mAte and mDestroyed ensure one pickup per star, even if several contacts arrive.
		if (!mAte && !mDestroyed && pPlayer.isEnableEatStar()) {
			// The flag is set at once, before destroy runs on the update thread, so a second
			// contact in the same step cannot collect the star again.
			mDestroyed = true;
			GameData.getInstance().getSound().star();
			mAte = true;
			// The star is hidden immediately, while the body lives until the deferred destroy.
			mSprite.setAlpha(0);
			pPlayer.eatStarStart();
			// The effect starts at the star's current position; the player's eatStarEnd waits
			// until the effect finishes.
			effect(mSprite.getX(), mSprite.getY(), new IDefaultListener() {

				@Override
				public void started() {
				}

				@Override
				public void finished() {
					pPlayer.eatStarEnd();
				}
			});
			// Box2D does not allow destroying bodies during a world step, and contact callbacks
			// run during that step, so destroy is deferred.
			GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					destroy();
				}
			});

		}
	}

	@Override
	public void setProperty(String pName, String pValue) {
		// Only "size" is read and other names are ignored. A value that is not an integer makes
		// parseInt throw NumberFormatException.
		if (pName.equals("size")) {
			this.mSize = Integer.parseInt(pValue);
		}
	}

	@Override
	public void endProperty() {
		// create runs after all properties are set, so a "size" value applies before the body is
		// built.
		create();
	}

	public void effect(float pX, float pY, final IDefaultListener pListener) {
		final Entity notifier = new Entity();
		final float size = 16;

		// An alpha change from 0 to 0 over 0.8 s does nothing visible; it acts as a timer whose
		// end triggers cleanup.
		notifier.registerEntityModifier(new AlphaModifier(0.8f, 0, 0,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Cleanup detaches entities, so it is posted to the update thread rather
						// than done inside the modifier callback.
						GameData.getInstance().getEngine()
								.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										// Every particle sprite goes back to the star pool before
										// the container is detached and disposed.
										for (int i = 0; i < notifier
												.getChildCount(); i++) {
											Sprite pSprite = (Sprite) notifier
													.getChildByIndex(i);
											GameObjectPool.recycleStar(pSprite);
										}
										notifier.detachChildren();
										notifier.detachSelf();
										notifier.dispose();
										pListener.finished();
									}
								});
					}
				}));

		int effectLevel = GameData.getInstance().getOption().getStarEffect();
		Sprite sprite;

		// The option level times four gives the particle count. For example, level 2 makes 8
		// particles; level 0 makes none, but the timer still calls finished.
		for (int i = 0; i < effectLevel * 4; i++) {
			float scale = MathUtils.random(0.3f, 0.65f);
			sprite = GameObjectPool.obtainStar();
			// Particles start 16 px right of and below the star's position.
			sprite.setPosition(pX + size, pY + size);
			sprite.setScale(scale);
			notifier.attachChild(sprite);
			sprite.setAlpha(0.5f);
			float r = MathUtils.random(0.3f, 0.8f);
			float g = MathUtils.random(0.3f, 0.8f);
			float b = MathUtils.random(0.3f, 0.8f);
			sprite.setColor(r, g, b);

			// Each particle heads to a random point within 70 px of the star on each axis.
			int moveToX = MathUtils.random((int) pX - 70, (int) pX + 70);
			int moveToY = MathUtils.random((int) pY - 70, (int) pY + 70);

			// Move times of 0.3 to 0.8 s all finish within the 0.8 s timer, so particles are not
			// pulled back before they finish moving.
			sprite.registerEntityModifier(new MoveModifier(MathUtils.random(
					0.3f, 0.8f), sprite.getX(), moveToX, sprite.getY(),
					moveToY, EntityUtil.getFinishedAlphaZero()));

			sprite.registerEntityModifier(EntityUtil.getRotationModifier());
		}
		attachChild(notifier);

	}

}
