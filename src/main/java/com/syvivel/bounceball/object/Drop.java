/*
 * A platform that falls after the ball bounces on its top. create builds a half-transparent static
 * box from the stored corner. A bounce in collision marks it dropped and, on the update thread,
 * turns the body dynamic so gravity takes it. reset tears a dropped platform down and calls create
 * again, so it reappears at its start.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Drop extends GameObject{
	public static final int TILE_ID = 37;

	protected Body mBody;
	protected Sprite mSprite;
	
	/**
	 * Stored so create can rebuild the platform at its starting place.
	 */
	protected int mX;
	protected int mY;
	protected boolean mDropped;
	
	public Drop(int pX, int pY,int pWidth,int pHeight) {
		super();
		this.setWall(true);
		
		mX = pX;
		mY = pY;
		
		create();
		
	}

	public void create(){
		// Solid fixture with full friction and no bounce, not a sensor.
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0, 1);
		// 30 px wide and shifted 1 px right, so it sits 1 px inside both edges of a 32 px span
		// starting at mX.
		mSprite = new Sprite(this.mX+1, this.mY, 30F, 32F, GameData.getInstance().getTexture().mDrop,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSprite.setAlpha(0.5f);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mSprite, BodyDef.BodyType.StaticBody, objectFixtureDef);
		// Position follows the body but rotation does not, so a falling platform stays upright on
		// screen.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, false));
		mBody.setUserData(this);
		mSprite.setUserData(mBody);	
		this.attachChild(mSprite);
		mDropped = false;
	}

	@Override
	public void reset() {
		// A platform that never fell is left as it is; each piece is null-checked before being
		// torn down.
		if(mDropped){
			if(mSprite != null){
				PhysicsConnector facePhysicsConnector = GameData.getInstance().getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mSprite);
				GameData.getInstance().getPhysicsWorld().unregisterPhysicsConnector(facePhysicsConnector);
			}
			
			if(mBody != null){
				GameData.getInstance().getPhysicsWorld().destroyBody(mBody);
				this.mBody = null;
			}
			
			if(mSprite != null){
				mSprite.detachSelf();
				if(!mSprite.isDisposed()){
					mSprite.dispose();
				}
			}
			
			mSprite = null;
			
			create();
		}
	}

	@Override
	public void remove() {
		
		PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mSprite);
		physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		
		physicsWorld.destroyBody(mBody);
		mBody = null;
		
		mSprite.detachSelf();
		mSprite.dispose();
		mSprite = null;
		
		this.detachSelf();
		this.dispose();
		super.remove();
	}

	@Override
	public void collisionStart(Contact contact) {
		float x = contact.getWorldManifold().getNormal().x;
		float y = contact.getWorldManifold().getNormal().y;

		Object b = contact.getFixtureB().getBody().getUserData();
		Object a = contact.getFixtureA().getBody().getUserData();
		if (b instanceof Player) {
			collision((Player)b,x,y);
		} else if (a instanceof Player) {
			collision((Player)a,x,y);
		}
	}
	
	public void collision(Player pBall, float x, float y){
		pBall.setGravity(true);
		pBall.setFlying(false);
		GameData.getInstance().getSound().collision();
		// Side hits reflect the ball as in Door, but a y below 0.05 counts rather than only zero.
		// A positive y is ignored, and any other normal counts as landing on top.
		if(y<0.05f && (0.8f<x || x<-0.2f)){
			pBall.setAccelerator(pBall.getReflectAbility()*x/2);
		}else{
			if(0.0f<y)return;
			pBall.setVelocity(pBall.getAccelerator(), -pBall.getJumpAbility());
			// Switches to dynamic on the update thread, not during the world step, so the platform
			// falls under gravity after the bounce.
			mDropped = true;
			GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					mBody.setType(BodyDef.BodyType.DynamicBody);
				}
			});
		}
	}

}
