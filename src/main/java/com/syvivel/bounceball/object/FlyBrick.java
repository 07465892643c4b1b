/*
 * Implements a brick that catches the player on contact, holds it hidden at the brick's centre
 * while a timer turns an arrow through four directions, and later launches it the way the arrow
 * points. collisionStart finds the Player among the two fixtures and calls collision, which
 * freezes the ball and starts the timer. action, called with the player as its first argument,
 * reads mDirection, moves and releases the ball, stops the timer and plays effect. mDirection and
 * mTimer are shared by the timer callback, action and reset.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;

public class FlyBrick extends GameObject {

	/**
	 * Top-left pixel position given to the constructor; the arrow and the launch effect are placed
	 * at fixed offsets from it.
	 */
	private int mX;
	private int mY;
	/**
	 * Repeating arrow timer; non-null while a ball is held, set back to null by action once the
	 * ball is launched.
	 */
	private TimerHandler mTimer;
	
	/**
	 * Invisible 32x32 shape the static body is built from, kept in step with the body through the
	 * registered connector.
	 */
	protected Rectangle mRect;
	protected Body mBody;
	
	private Sprite mSpriteDirection;
	private AnimatedSprite mEffect;
	
	/**
	 * 0 until the first timer tick, then cycles 1 to 4; action maps 1 to negative y, 2 to positive
	 * x, 3 to positive y and every other value, including 0, to negative x.
	 */
	private int mDirection;
	
	public FlyBrick(int x, int y) {
		super();
		
		mX = x;
		mY = y;
		
		setWall(true);

		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1,0,0.2f);

		mRect = new Rectangle(x, y, 32, 32, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mRect.setAlpha(0);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mRect, BodyDef.BodyType.StaticBody, objectFixtureDef);
		
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mRect, mBody, true, true));
		
		// The body's user data is this brick so contact handlers can reach it from either fixture.
		mBody.setUserData(this);
		mRect.setUserData(mBody);
		
		mSpriteDirection = new Sprite(0, 0, GameData.getInstance().getTexture().mFlyDirection, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSpriteDirection.setAlpha(0);
		attachChild(mSpriteDirection);
		
		mEffect = new AnimatedSprite(x, y, GameData.getInstance().getTexture().mAniJump, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mEffect.setAlpha(0);
		attachChild(mEffect);
		
		mDirection = 0;
	}
	
	@Override
	public void reset() {
		mDirection = 0;
		if(mTimer != null) {
			unregisterUpdateHandler(mTimer);
		}
		mSpriteDirection.setAlpha(0);
	}
	
	@Override
	public void remove() {

		final PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mRect);

		// The connector is unregistered before the body is destroyed so no later physics step
		// updates the shape from a destroyed body.
		pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		pPhysicsWorld.destroyBody(mBody);

		mBody = null;
		
		mEffect.detachSelf();
		mEffect.dispose();
		mEffect = null;
		
		mRect.detachSelf();
		mRect.dispose();
		mRect = null;
		
		detachSelf();
		dispose();

		super.remove();
	}

	@Override
	public void collisionStart(Contact contact) {
		final float x = contact.getWorldManifold().getNormal().x;
		final float y = contact.getWorldManifold().getNormal().y;

		Object userDataB = contact.getFixtureB().getBody().getUserData();
		Object userDataA = contact.getFixtureA().getBody().getUserData();

		if(userDataB instanceof Player) {
			collision((Player) userDataB, x, y);
		} else if(userDataA instanceof Player) {
			collision((Player) userDataA, x, y);
		}
	}

	public void collision(final Player pBall, final float x, final float y) {

		// Box2D bodies cannot change type while the world is locked inside a contact callback, so
		// the switch to static is deferred to the update thread.
		GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				pBall.getBody().setType(BodyDef.BodyType.StaticBody);
			}
		});
		pBall.setAccelerator(0);	
		pBall.getSprite().setAlpha(0);
		pBall.setFlying(true);
		
		// Body position is in physics units; multiplying by 32 gives scene pixels at the brick's
		// centre.
		pBall.setPosition(mBody.getPosition().x * 32, mBody.getPosition().y * 32);

		pBall.setSpecialBrick(this);
		
		// Repeats every 0.25 s, so each direction is shown for a quarter second and a full cycle
		// takes one second. A timer from an earlier collision is stopped first.
		if(mTimer != null) {
			unregisterUpdateHandler(mTimer);
		}
		mTimer = new TimerHandler(0.25f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				GameData.getInstance().getSound().tick();
				mSpriteDirection.setAlpha(1);
				
				// rotate the arrow through up, right, down, left
				mDirection++;
				// Example: 4 becomes 5 here and wraps to 1. mDirection is not cleared between
				// catches, so a new catch resumes the cycle where the last one stopped.
				if(4 < mDirection){
					mDirection = 1;
				}
				
				if(mDirection==1){
					mSpriteDirection.setPosition(mX+11, mY+3);
					mSpriteDirection.setRotation(270);
				}else if(mDirection==2){
					mSpriteDirection.setPosition(mX+19, mY+11);
					mSpriteDirection.setRotation(0);
				}else if(mDirection==3){
					mSpriteDirection.setPosition(mX+12, mY+19);
					mSpriteDirection.setRotation(90);
				}else {
					mSpriteDirection.setPosition(mX+3, mY+11);
					mSpriteDirection.setRotation(180);
				}
			}
		});
		registerUpdateHandler(mTimer);
		
	}

	public void effect() {
		
		// 50 ms per frame, played once; the sprite is visible only while the animation runs.
		mEffect.animate(50, false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
				mEffect.setAlpha(1);
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pRemainingLoopCount, int pInitialLoopCount) {}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) {}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				mEffect.setAlpha(0);
			}
		});
		
	}
	
	@Override
	public int action(Object userDataA, Object userDataB) {

		GameData.getInstance().getSound().jump();
		
		// The first argument must be the Player; it is cast without a check.
		final Player pBall = (Player) userDataA;
		
		pBall.setFlying(true);
		final Vector2 vec = Vector2Pool.obtain(0, 0);
		float accelerator = 0;
		float acceleratorVertical = 0;
		
		// If no tick has run yet mDirection is 0 and the else branch launches toward negative x.
		// The effect is always placed on the side opposite the launch.
		if(mDirection==1){
			vec.y = -1;
			acceleratorVertical = -10;
			mEffect.setPosition(mX, mY+32);
			mEffect.setRotation(0);
		}else if(mDirection==2){
			vec.x = 1;
			accelerator = 10;
			mEffect.setPosition(mX-32, mY);
			mEffect.setRotation(90);
		}else if(mDirection==3){
			vec.y = 1;
			acceleratorVertical = 10;
			mEffect.setPosition(mX, mY-32);
			mEffect.setRotation(180);
		}else {
			vec.x = -1;
			accelerator = -10;
			mEffect.setPosition(mX+32, mY);
			mEffect.setRotation(270);
		}
		
		// With no player body only the sound and the flying flag apply; the ball stays hidden and
		// the timer keeps running.
		if(pBall.getBody() != null) {

			// The ball starts one physics unit, 32 pixels, from the brick centre so it is clear of
			// the brick; example: direction 2 with the body at (5.5, 3.5) gives (6.5 * 32, 3.5 *
			// 32) = (208, 112).
			pBall.setPosition((mBody.getPosition().x+vec.x) * 32, (mBody.getPosition().y+vec.y) * 32);
			pBall.getBody().setType(BodyDef.BodyType.DynamicBody);
			pBall.getSprite().setAlpha(1);
			pBall.setAccelerator(accelerator);
			pBall.setAcceleratorVertical(acceleratorVertical);
			pBall.setSpecialBrick(null);

			// Removing the timer and hiding the arrow are deferred to the update thread rather
			// than done inside this call.
			GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					unregisterUpdateHandler(mTimer);
					mTimer = null;
					mSpriteDirection.setAlpha(0);
				}
			});
		
			effect();
		}
		return 0;
	}

}
