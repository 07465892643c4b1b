/*
 * Builds an invisible static 32x32 wall tile with a hidden animation sprite beside it, and handles
 * contacts with the Player by their normal. The constructor builds everything at once.
 * collisionStart picks the Player out of a contact and hands it to collision. A side or positive-y
 * normal gives a bounce or just a sound. Every other normal moves the ball one tile left of the
 * brick's centre, turns its gravity off, sets a fixed leftward accelerator and plays the
 * animation. remove undoes the construction.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;

public class LeftBrick extends GameObject {
	protected Rectangle mRect;
	protected Body mBody;
	private AnimatedSprite mEffect;
	
	public LeftBrick(int pX, int pY) {
		super();
		
		this.setWall(true);
		
		// Density 1, no elasticity and friction 0.2, in createFixtureDef's order of density,
		// elasticity, friction.
		FixtureDef FACE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0, 0.2f);
		
		mRect = new Rectangle(pX, pY, 32, 32, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mRect.setAlpha(0);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mRect, BodyDef.BodyType.StaticBody, FACE_FIXTURE_DEF);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mRect, mBody, true, true));
		mBody.setUserData(this);
		mRect.setUserData(mBody);
		
		// The effect sprite sits just right of the tile, at pX+32, and stays transparent until
		// effect runs.
		mEffect = new AnimatedSprite(pX+mRect.getWidth(), pY, GameData.getInstance().getTexture().mAniLeft, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mEffect.setAlpha(0);
		this.attachChild(mEffect);
	}
	
	/**
	 * Unregisters the connector, then destroys the body, then disposes both sprites. Every field
	 * is nulled afterward, so call this only once.
	 */
	public void remove () {
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mRect);
		pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		pPhysicsWorld.destroyBody(mBody);
		mBody = null;
		mEffect.detachSelf();
		mEffect.dispose();
		mEffect = null;
		mRect.detachSelf();
		mRect.dispose();
		mRect = null;
		this.detachSelf();
		this.dispose();
		super.remove();
	}
	
	@Override
	public void collisionStart (Contact contact) {
		float axisNormalX;
		float axisNormalY;
		axisNormalX = contact.getWorldManifold().getNormal().x;
		axisNormalY = contact.getWorldManifold().getNormal().y;
		
		final Object obj1 = contact.getFixtureB().getBody().getUserData();
		final Object obj2 = contact.getFixtureA().getBody().getUserData();
		
		if(obj1 instanceof Player) {
			collision((Player) obj1, axisNormalX, axisNormalY);
		} else if(obj2 instanceof Player) {
			collision((Player) obj2, axisNormalX, axisNormalY);
		}
	}

	/**
	 * Chooses the response by the contact normal. y exactly 0 with x above 0.6 or below -0.4 is a
	 * side bounce of half the reflect ability times x. A positive y only plays the collision
	 * sound. Anything else takes the shunt branch.
	 */
	public void collision (Player pBall, float axisNormalX, float axisNormalY) {
		pBall.setGravity(true);
		pBall.setFlying(false);
		
		// A pooled offset of one physics unit (32 px) to the left, added to the body's centre
		// below and returned to the pool at the end.
		Vector2 vec = Vector2Pool.obtain(-1, 0);
		if(axisNormalY==0 && (0.6<axisNormalX || axisNormalX<-0.4)) {
			GameData.getInstance().getSound().collision();
			pBall.setAccelerator(pBall.getReflectAbility()*axisNormalX/2f);
		} else if(0<axisNormalY) {
			GameData.getInstance().getSound().collision();
		} else {
			GameData.getInstance().getSound().left();
			// Body position is the box centre in physics units. A brick at (160,64) has centre
			// (5.5,2.5), so the ball is placed at ((5.5-1)*32, 2.5*32) = (144,80).
			pBall.setPosition((mBody.getPosition().x+vec.x)*32f, (mBody.getPosition().y+vec.y)*32f);
			pBall.setAccelerator(-10);
			// Overrides the gravity enabled at the top of the method, leaving the ball with
			// gravity off and a fixed -10 accelerator.
			pBall.setGravity(false);
			effect();
		}
		Vector2Pool.recycle(vec);
	}
	
	/**
	 * Plays the animation once at 50 ms per frame. The sprite is made visible when it starts and
	 * hidden again when it finishes.
	 */
	public void effect () {
		mEffect.animate(50, false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				mEffect.setAlpha(0);
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
			}
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				mEffect.setAlpha(1);
			}
		});
	}
}
