/*
 * Runs an invisible kinematic hitbox clockwise around a rectangle, carrying a spinning dagger
 * sprite, and kills the player on contact. The constructor records the corners, setProperty may
 * change the speed, and endProperty calls create. create builds the body and a connector whose
 * per-frame update steers it along the four edges, tracked in mPositionNumber.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.data.GameData;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Moves a rotating dagger clockwise around a rectangle whose top-left corner is (pX, pY) and whose
 * size is pWidth by pHeight pixels. Touching it kills the player.
 */
public class Dagger extends GameObject{

	/**
	 * Top-left corner of the route in pixels; the 24 px hitbox is placed so its centre starts 4 px
	 * right of and below it.
	 */
	protected int mX;
	protected int mY;
	/**
	 * Box2D units per second; the default 3 is 96 px per second at the 32 px scale used in the
	 * update.
	 */
	protected float mSpeed;
	
	protected PathModifier.Path mPath;
	/**
	 * Edge being travelled: 0 right, 1 down, 2 left, 3 up.
	 */
	protected int mPositionNumber;
	
	protected Rectangle mRect;
	protected Body mBody;
	
	protected Sprite mSprite;
	
	public Dagger(int pX,int pY,int pWidth, int pHeight) {
		super();
		mX = pX;
		mY = pY;
		mSpeed = 3;
		mPositionNumber = 0;
	
		mPath = new PathModifier.Path(4).to(pX, pY).to(pX+pWidth, pY).to(pX+pWidth, pY+pHeight).to(pX, pY+pHeight);
	}
	
	public void create(){
		// Sensor fixture, so contacts are reported but the player is not pushed.
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, 0, 1, true, (short)0x0001, (short)-1, (short)0);
		
		mRect = new Rectangle(mX+4-12, mY+4-12, 24, 24, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mRect, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		
		mBody.setLinearVelocity(mSpeed, 0);
		
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mRect,mBody, true, false){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Converts metres to pixels for comparison with the path. A 64 by 32 route at
				// (100, 200) sends the centre right until x reaches 164, down to y 232, left to x
				// 100, then up to y 200.
				Vector2 v = mBody.getWorldCenter();
				v.x *= 32;
				v.y *= 32;
					
				// Reaching a corner only stops the body; the next frame sets the new direction, so
				// each corner costs one still frame.
				if(mPositionNumber == 0){
					if(v.x<mPath.getCoordinatesX()[1]){
						mBody.setLinearVelocity(mSpeed, 0);
					}else{
						mBody.setLinearVelocity(0f, 0f);
						mPositionNumber = 1;
					}
				}else if(mPositionNumber == 1){
					if(v.y<mPath.getCoordinatesY()[2]){
						mBody.setLinearVelocity(0, mSpeed);
					}else{
						mBody.setLinearVelocity(0f, 0f);
						mPositionNumber = 2;
					}
				}else if(mPositionNumber == 2){
					if(v.x>mPath.getCoordinatesX()[3]){
						mBody.setLinearVelocity(-mSpeed, 0);
					}else{
						mBody.setLinearVelocity(0f, 0f);
						mPositionNumber = 3;
					}
				}else{
					if(v.y>mPath.getCoordinatesY()[0]){
						mBody.setLinearVelocity(0, -mSpeed);
					}else{
						mBody.setLinearVelocity(0f, 0f);
						mPositionNumber = 0;
					}
				}

				super.onUpdate(pSecondsElapsed);
				
			}});
		
		
		mBody.setUserData(this);
		mRect.setUserData(mBody);
		
		// Only the child sprite is drawn, offset 4 px up and left of the hitbox, turning once
		// every 2.5 seconds.
		mRect.setAlpha(0);
		this.attachChild(mRect);
		
		mSprite = new Sprite(-4, -4, GameData.getInstance().getTexture().mDagger,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mRect.attachChild(mSprite);
		mSprite.registerEntityModifier(new LoopEntityModifier(new RotationModifier(2.5f,0f,360f)));
	}

	@Override
	public void remove() {
		PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mRect);
		// The connector is unregistered before the body is destroyed because its update reads
		// mBody; create must already have run, or these lookups fail.
		physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		physicsWorld.destroyBody(mBody);
		mBody = null;
		
		mSprite.detachSelf();
		mSprite.dispose();
		mSprite = null;
		
		mRect.detachSelf();
		mRect.dispose();
		mRect = null;
		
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
	
	public void collision(Player pBall,float x,float y){
		// Any touch kills the ball, with a listener that does nothing.
		pBall.setGravity(true);
		pBall.setFlying(false);
		
		pBall.die(new IDefaultListener(){

			@Override
			public void started() {	
			}

			@Override
			public void finished() {	
			}});

	}

	@Override
	public void setProperty(String pName, String pValue) {
		// Other names are ignored; a non-numeric value throws NumberFormatException.
		if(pName.equals("speed"))
			mSpeed = Float.parseFloat(pValue);
	}

	@Override
	public void endProperty() {
		create();
		
	}
}
