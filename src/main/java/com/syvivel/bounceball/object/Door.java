/*
 * A door of two stacked blocks that slide 32 px apart while powered and back together when not.
 * The constructor builds two kinematic blocks, one 32 px below the other, and records their
 * starting centres. endProperty then registers connectors whose per-frame update moves each half
 * toward a target chosen by mON, which setPower changes. Contacts make the ball bounce up or
 * reflect sideways off the blocks.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.syvivel.data.GameData;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Door extends GameObject implements IPowerAble{

	private Sprite[] mSprite;
	private Body[] mBodies;
	private float mX1;
	private float mY1;
	private float mX2;
	private float mY2;
	
	/**
	 * Starting centre y of each half in pixels, which is the rest position when unpowered.
	 */
	private float[] mBodyY;
	/**
	 * Body speed in Box2D units; 3 covers the 32 px travel in about a third of a second.
	 */
	private final int SPEED = 3;
	/**
	 * Starts powered, so the halves begin moving apart as soon as endProperty runs.
	 */
	private boolean mON;
	public Door(int pX,int pY){
		super();
		mSprite = new Sprite[2];
		mSprite[0] = new Sprite(pX,pY, GameData.getInstance().getTexture().mKinematic,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSprite[1] = new Sprite(pX,pY+32, GameData.getInstance().getTexture().mKinematic,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		
		mBodies = new Body[2];
		mBodies[0]= PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mSprite[0], BodyDef.BodyType.KinematicBody, PhysicsFactory.createFixtureDef(0.5f, 0f, 0f));
		mBodies[1]= PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), this.mSprite[1], BodyDef.BodyType.KinematicBody, PhysicsFactory.createFixtureDef(0.5f, 0f, 0f));
		mBodyY = new float[2];
		mBodyY[0] = mBodies[0].getWorldCenter().y*32;
		mBodyY[1] = mBodies[1].getWorldCenter().y*32;
		attachChild(mSprite[0]);
		attachChild(mSprite[1]);
		mON = true;
	}
	
	@Override
	public void remove() {
		PhysicsWorld physicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mSprite[0]);
		// Connectors are removed before the bodies are destroyed, since their updates read
		// mBodies.
		physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		facePhysicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.mSprite[1]);
		physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		
		
		physicsWorld.destroyBody(mBodies[0]);
		physicsWorld.destroyBody(mBodies[1]);
		mSprite[0].detachChildren();
		detachChild(mSprite[0]);
		mSprite[0].dispose();
		
		mSprite[1].detachChildren();
		detachChild(mSprite[1]);
		mSprite[1].dispose();
		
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
		pBall.setGravity(true);
		pBall.setFlying(false);
		GameData.getInstance().getSound().collision();
		// A normal with y exactly zero and x above 0.8 or below -0.2 is a side hit: x of 1 with
		// reflect ability R sets the accelerator to R/2. Otherwise a positive y is ignored, and
		// any other normal bounces the ball up with its jump ability.
		if(y == 0 && (0.8<x || x<-0.2f)){
			pBall.setAccelerator(pBall.getReflectAbility()*x/2);
		}else if(0.0f <y){
			return;
		}else{
			pBall.setVelocity(pBall.getAccelerator(), -pBall.getJumpAbility());
		}
	}

	@Override
	public void setProperty(String pName, String pValue) {
		
	}

	@Override
	public void endProperty() {
		
		// Top half: when powered it moves toward smaller y until its centre is 32 px past its
		// start; when unpowered it returns to the start.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite[0],mBodies[0], true, true){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				Vector2 v = mBodies[0].getWorldCenter();
				v.y *= 32;
				
				if(mON){
					if(mBodyY[0]-32<v.y)
						mBodies[0].setLinearVelocity(0, -SPEED);
					else
						mBodies[0].setLinearVelocity(0f, 0f);
				}else{
					if(mBodyY[0]>v.y)
						mBodies[0].setLinearVelocity(0, SPEED);
					else
						mBodies[0].setLinearVelocity(0f, 0f);
				}

				super.onUpdate(pSecondsElapsed);
				
			}});
		
		// The bottom half mirrors the top, moving 32 px toward larger y when powered. Either half
		// may overshoot its target by one frame before stopping.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite[1],mBodies[1], true, true){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				Vector2 v = mBodies[1].getWorldCenter();
				v.y *= 32;
				
				if(mON){
					if(mBodyY[1]+32>v.y)
						mBodies[1].setLinearVelocity(0, SPEED);
					else
						mBodies[1].setLinearVelocity(0f, 0f);
				}else{
					if(mBodyY[1]<v.y)
						mBodies[1].setLinearVelocity(0, -SPEED);
					else
						mBodies[1].setLinearVelocity(0f, 0f);
				}
				super.onUpdate(pSecondsElapsed);
				
			}});
		
		// The bodies are tagged only here, so before endProperty they carry no owner for contact
		// handling.
		mBodies[0].setUserData(this);
		mBodies[1].setUserData(this);
		mSprite[0].setUserData(mBodies[0]);
		mSprite[1].setUserData(mBodies[1]);
	}

	@Override
	public void setPower(boolean pON) {
		mON = pON;
	}

}
