package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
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

/**
 * Falling rock dropped from (pX, pY). It breaks on the first solid thing it meets, killing the
 * ball if that is what it hit, and a new rock drops from the same place once the pieces are gone.
 * It is not a wall, so a laser beam is stopped by it only through LaserBrick's own check.
 */
public class Asteroid extends GameObject {

	protected Sprite mSprite;
	protected Body mBody;

	private int mX;
	private int mY;

	private boolean mBroken;
	private boolean mRemoved;

	/**
	 * Width and height are not used; the circle body is sized from the sprite.
	 */
	public Asteroid(int pX, int pY, int pWidth, int pHeight) {
		super();
		mX = pX;
		mY = pY;
		create();
	}

	private void create() {
		// Density 1, no bounce, friction 0.2.
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0, 0.2f);
		// Pooled sprites come back unchanged, so the rock sprite itself is never faded or scaled.
		mSprite = GameObjectPool.obtainAsteroid();
		mSprite.setPosition(mX, mY);
		attachChild(mSprite);
		mBody = PhysicsFactory.createCircleBody(GameData.getInstance().getPhysicsWorld(), mSprite, BodyDef.BodyType.DynamicBody, objectFixtureDef);
		// The connector copies both position and rotation from the body.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// A rock that falls out of the level breaks there too, so the next one drops.
				if(!mBroken && 480 < mSprite.getY()) {
					breakUp();
				}
				super.onUpdate(pSecondsElapsed);
			}
		});
		// The body points back to this rock, which is how collisionStart tells which fixture is
		// the other one.
		mBody.setUserData(this);
		mSprite.setUserData(mBody);
		// A new rock can break again.
		mBroken = false;
	}

	/**
	 * Safe to call twice, since the nulls guard each step: the posted destroy and remove() may
	 * both run. The connector goes before the body, so no update reads a destroyed body.
	 */
	private void destroy() {
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		if(mSprite != null) {
			final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
			pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		}
		if(mBody != null) {
			pPhysicsWorld.destroyBody(mBody);
			mBody = null;
		}
		if(mSprite != null) {
			mSprite.detachSelf();
			GameObjectPool.recycleAsteroid(mSprite);
			mSprite = null;
		}
	}

	@Override
	public void reset() {
		// A falling rock starts again from the top; a broken one drops again when its effect ends.
		if(!mBroken) {
			destroy();
			create();
		}
	}

	@Override
	public void remove() {
		// Set first, so an effect still running does not drop a new rock after removal.
		mRemoved = true;
		destroy();
		this.detachChildren();
		this.detachSelf();
		this.dispose();
		super.remove();
	}

	@Override
	public void collisionStart(Contact pContact) {
		// Whichever fixture's body is not this rock.
		final Fixture other = pContact.getFixtureA().getBody().getUserData() == this ? pContact.getFixtureB() : pContact.getFixtureA();
		// Sensors such as stars are passed through.
		if(mBroken || other.isSensor()) {
			return;
		}
		// Gravity is restored and flying cleared before the ball dies.
		if(other.getBody().getUserData() instanceof Player) {
			final Player pBall = (Player) other.getBody().getUserData();
			pBall.setGravity(true);
			pBall.setFlying(false);
			pBall.die(null);
		}
		// Any solid contact breaks the rock, ball or not.
		breakUp();
	}

	private void breakUp() {
		// Set before anything else, so contacts later in the same step are ignored.
		mBroken = true;
		// Taken now, while mSprite still exists; the posted destroy nulls it.
		effect(mSprite.getX(), mSprite.getY());
		// The body cannot be destroyed while the world is stepping, so it goes on the update thread.
		GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				destroy();
			}
		});
	}

	/**
	 * Pieces are four times the asteroid-effect option; option 0 gives none, but the next rock
	 * still drops after 0.8 s.
	 */
	public void effect(float pX, float pY) {
		final Entity effectEntity = new Entity();
		// Alpha goes from 0 to 0, so this acts only as a 0.8 s timer. Its end removes the pieces
		// and drops the next rock.
		effectEntity.registerEntityModifier(new AlphaModifier(0.8f, 0, 0, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						effectEntity.detachChildren();
						effectEntity.detachSelf();
						effectEntity.dispose();
						// No new rock after remove().
						if(!mRemoved) {
							create();
						}
					}
				});
			}
		}));

		// An option of 2 gives 8 pieces.
		int pieces = GameData.getInstance().getOption().getAsteroidEffect() * 4;
		for(int i = 0; i < pieces; i++) {
			// Pieces are 6 to 14 px square.
			int size = MathUtils.random(6, 14);
			Sprite sprite = new Sprite(pX + 14, pY + 14, size, size, GameData.getInstance().getTexture().mAsteroid, GameData.getInstance().getEngine().getVertexBufferObjectManager());
			effectEntity.attachChild(sprite);
			// Pieces spread up to 50 px either way horizontally, and from 50 one way to 20 the
			// other vertically.
			int toX = MathUtils.random((int) pX - 50, (int) pX + 50);
			int toY = MathUtils.random((int) pY - 50, (int) pY + 20);
			// Each move lasts 0.3 to 0.5 s, so the pieces end inside the 0.8 s timer before the
			// entity is disposed.
			sprite.registerEntityModifier(new MoveModifier(MathUtils.random(0.3f, 0.5f), sprite.getX(), toX, sprite.getY(), toY, EntityUtil.getFinishedAlphaZero()));
			sprite.registerEntityModifier(EntityUtil.getRotationModifier());
		}
		// Attached to this entity, not the rock sprite, so the effect outlives destroy().
		attachChild(effectEntity);
	}
}
