/*
 * Static wall tile that launches the player at one and a half times its jump ability on most
 * contacts and plays a one-shot animation. The constructor builds an invisible 32 by 32 box body
 * and the hidden animated sprite. collisionStart finds the player on either fixture and passes the
 * contact normal to collision, which picks a side bounce, sound only, or a jump, and only the jump
 * calls effect. remove tears down the connector, body and sprites in that order.
 */
package com.syvivel.bounceball.object;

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

public class JumpBrick extends GameObject{
	protected Rectangle mRect; 
	protected Body mBody;
	public JumpBrick(int pX, int pY) {
		
		// Kinematic platforms reverse on tiles whose isWall is true, so this brick turns them
		// back.
		setWall(true);
		final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.2f);
		mRect = new Rectangle(pX, pY,32,32, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		// The rect only gives the body and connector their shape, and it is made fully
		// transparent.
		mRect.setAlpha(0);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mRect, BodyDef.BodyType.StaticBody, fixtureDef);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mRect, mBody,true, true));
		mBody.setUserData(this); 
		mRect.setUserData(mBody);
		
		// The effect sprite sits one rect height, 32 px, further along y than the brick and stays
		// hidden until effect plays.
		mEffect = new AnimatedSprite(pX,pY+mRect.getHeight(), GameData.getInstance().getTexture().mAniJump,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mEffect.setAlpha(0);
		this.attachChild(mEffect);
	}
	@Override
	public void remove() {
		// The connector is unregistered before the body it holds is destroyed.
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld(); 
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mRect);
		pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		pPhysicsWorld.destroyBody(mBody);
		mBody=null;
		
		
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
		
		final Object user1 = contact.getFixtureB().getBody().getUserData();
		final Object user2 = contact.getFixtureA().getBody().getUserData();
		if(user1 instanceof Player) {
			collision((Player)user1,x,y);
		}else if(user2 instanceof Player) {
			collision((Player)user2,x,y);
		}
	}
	/**
	 * Worked cases from the contact normal. A normal with y exactly 0 and x = 1, with reflect
	 * ability 4, sets the accelerator to 2. Any positive y just plays the collision sound.
	 * Everything else, including y 0 with x between -0.4 and 0.6, jumps with vertical speed -1.5 ×
	 * jump ability (for example -12 for jump ability 8) and keeps the current accelerator as
	 * horizontal speed.
	 */
	public void collision(final Player pBall,float x, float y) {
		// Every contact first restores gravity and ends flying, whichever branch follows.
		pBall.setGravity(true);
		pBall.setFlying(false);
		if(y == 0 && (0.6 < x || x < -0.4)) { 
			GameData.getInstance().getSound().collision();
			pBall.setAccelerator(pBall.getReflectAbility() * x/2);
		} else if( 0 < y) {
			GameData.getInstance().getSound().collision();
		} else {
			GameData.getInstance().getSound().jump();
			float pVelocityY = pBall.getJumpAbility() * 1.5f;
			pBall.setVelocity(pBall.getAccelerator(), -1 * pVelocityY);
			effect();
		}
	}
	private AnimatedSprite mEffect;
	public void effect() {
		
		// Plays at 50 ms per frame, once; the sprite is visible only from the start to the finish
		// of the run.
		mEffect.animate(50,false,new AnimatedSprite.IAnimationListener() { 
			@Override
			public void onAnimationStarted(AnimatedSprite animatedSprite,int initialLoopCount) {
				mEffect.setAlpha(1);
			} 
			@Override
			public void onAnimationLoopFinished(AnimatedSprite animatedSprite,	int remainingLoopCount, int initialLoopCount) { 
			} 
			@Override
			public void onAnimationFrameChanged( AnimatedSprite animatedSprite, int oldFrameIndex, int newFrameIndex) { 
			} 
			@Override
			public void onAnimationFinished(AnimatedSprite animatedSprite) { 
				mEffect.setAlpha(0);
			} 
		});
	}
}
