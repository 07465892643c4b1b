/*
 * Moving platform, size tiles long, that slides back and forth along one axis at constant speed
 * and reverses when the tile at its leading edge holds a wall or an ElipsePoint. The constructor
 * sets defaults, setProperty overrides them, and endProperty builds the kinematic body, the tile
 * sprites and a physics connector. That connector's onUpdate steers the platform on each physics
 * update by asking mCallBack for the object at a grid cell. setPower pauses and resumes motion by
 * saving and restoring the velocity, and collision bounces the player much as a plain wall would.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.syvivel.data.GameData;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;

public class Kinematic  extends GameObject implements IPowerAble{
	/**
	 * Reverse request raised by a probe in onUpdate and cleared there in the same update; reset
	 * also clears it.
	 */
	private boolean mArrowChange;
	private Rectangle mRect;
	private Body mBody;
	private float mX;
	private float mY;
	private	boolean mModeHorizon; // default true horizon
	/**
	 * Speed in Box2D units per second; onUpdate keeps the moving component at exactly this
	 * magnitude.
	 */
	private float mSpeed;
	/**
	 * Length in 32 px tiles.
	 */
	private int mSize;
	/**
	 * When false, onUpdate pins the velocity to zero on every update.
	 */
	private boolean mON ;
	private boolean mReverse;
	/**
	 * Velocity saved by setPower(false) and restored by setPower(true); it starts as the initial
	 * velocity.
	 */
	private Vector2 mTempVelocity;
	/**
	 * Grid lookup used for edge probes. It must be set by setCallBack before the first physics
	 * update, because onUpdate calls it whenever the platform is on.
	 */
	private ITeleportBrick mCallBack;
	public Kinematic(int pX, int pY) {
		setWall(true);
		mX = pX;
		mY = pY;
		mModeHorizon = true;
		mSpeed = 3;
		mSize = 1;
		mON = true;
		mReverse = false;
	}
	/**
	 * Moves the body back to its start and clears any pending reversal; the velocity is left as it
	 * was.
	 */
	@Override
	public void reset() {
		mArrowChange =false;
		// Box2D positions are in metres at 32 pixels per metre and mark the body centre; the
		// rectangle lies flat in both directions, so a 3-tile platform at x 64 is centred at
		// (64+48)/32 = 3.5.
		mBody.setTransform((mX+mRect.getWidth()/2)/32, (mY)/32+0.5f, 0);
	}
	@Override
	public void remove() {
		// The connector is unregistered before its body is destroyed; then the tile sprites and
		// rect are detached and the callback is dropped.
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld(); 
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mRect);
		pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		pPhysicsWorld.destroyBody(mBody);
		
		mRect.detachChildren();
		this.detachChild(mRect);
		mRect.dispose();
		this.detachSelf();
		this.dispose();
		
		mCallBack = null;
		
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
	 * Behaves like a wall. A side hit (y exactly 0, x above 0.8 or below -0.2) sets the
	 * accelerator to reflect ability × x / 2, and a positive y does nothing more. Any other normal
	 * launches the player at minus the jump ability, without JumpBrick's 1.5 factor.
	 */
	public void collision(final Player pBall,float x, float y) {
		pBall.setGravity(true);
		pBall.setFlying(false);
		GameData.getInstance().getSound().collision();
		if(y == 0 && (0.8 < x || x < -0.2)) { 
			pBall.setAccelerator(pBall.getReflectAbility() * x/2);
		} else if( 0 < y) { // pass
		} else {
			pBall.setVelocity(pBall.getAccelerator(), -1 * pBall.getJumpAbility());
		}
	}
	
	/**
	 * Unknown names, and values other than vertical or true, are ignored; parse errors throw
	 * NumberFormatException. All calls must come before endProperty, which reads these fields.
	 */
	@Override
	public void setProperty(String pName, String pValue) {
		 
		if(pName.equals("speed")) { 
			mSpeed = Float.parseFloat(pValue);
		}
		else if(pName.equals("size")) {
			mSize = Integer.parseInt(pValue);
		}
		else if(pName.equals("direction")) {
			if(pValue.equals("vertical")) {
				mModeHorizon = false;
			}
		}
		else if(pName.equals("reverse")) {
			if(pValue.equals("true")) {
				mReverse = true;
			}
		}
	}
	
	@Override
	public void endProperty() {
		
		// Width is size × 32, so size 3 gives a 96 by 32 rect; the fixture has density 0.5 and no
		// bounce or friction.
		mRect = new Rectangle(mX,mY,mSize * 32,32, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mRect, BodyDef.BodyType.KinematicBody, PhysicsFactory.createFixtureDef(0.5f, 0, 0));
		
		if(mModeHorizon) {
			mBody.setLinearVelocity(mSpeed, 0);
			mTempVelocity =Vector2Pool.obtain(mSpeed,0);
		}else {
			mBody.setLinearVelocity(0, mSpeed);
			mTempVelocity = Vector2Pool.obtain(0,mSpeed);
		}
		
		// onUpdate steers before the base connector syncs the rect to the body. The probed cell is
		// the tile at the leading edge in grid units (pixels / 32), on the rect's top row. Moving
		// right from x 100 with width 96 checks column (100+96)/32 = 6, and moving left checks
		// column 100/32 = 3.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mRect, mBody, true, true) { 
			 @Override
			public void onUpdate(float pSecondsElapsed) {
				if(mON) {
					Vector2 pLinearVelocity = mBody.getLinearVelocity();
					Vector2 pWorldCenter = mBody.getWorldCenter();
					pWorldCenter.x =pWorldCenter.x*32;
					pWorldCenter.y =pWorldCenter.y*32;
					if(mModeHorizon) {
						// Resetting the component to plus or minus mSpeed keeps the speed constant
						// from one update to the next.
						if (pLinearVelocity.x < 0) {
							pLinearVelocity.x=mSpeed*-1;
							GameObject obj = mCallBack.getObject((int)((mRect.getX())/32), (int)((mRect.getY())/32));
							if(obj!=null) {
								if(obj.isWall()||obj instanceof ElipsePoint) {
									mArrowChange=true;
								}
							}
						}else {
							pLinearVelocity.x=mSpeed;
							GameObject obj = mCallBack.getObject((int)((mRect.getX()+mRect.getWidth())/32), (int)((mRect.getY())/32));
							if(obj!=null) {
								if(obj.isWall()||obj instanceof ElipsePoint) {
									mArrowChange=true;
								}
							}
						}
					}else {
						if (pLinearVelocity.y < 0) {
							pLinearVelocity.y=mSpeed*-1; 
							GameObject obj = mCallBack.getObject((int)((mRect.getX())/32), (int)((mRect.getY())/32));
							if(obj!=null) {
								if(obj.isWall()||obj instanceof ElipsePoint) {
									mArrowChange=true;
								}
							}
						}else {
							pLinearVelocity.y=mSpeed;
							GameObject obj = mCallBack.getObject((int)((mRect.getX())/32), (int)((mRect.getY()+mRect.getHeight())/32));
							if(obj!=null) {
								if(obj.isWall()|| obj instanceof ElipsePoint ) {
									mArrowChange=true;
								}
							}
						}
					}
					// Negating both components reverses only the moving axis, since the other one
					// is zero.
					if(mArrowChange) {
						mArrowChange=false;
						pLinearVelocity.x=pLinearVelocity.x *-1;
						pLinearVelocity.y=pLinearVelocity.y *-1;
					}
					
					mBody.setLinearVelocity(pLinearVelocity);
				}else {
					mBody.setLinearVelocity(0, 0);
				}
				super.onUpdate(pSecondsElapsed);
			}
		});
		 
		this.attachChild(mRect);
		mBody.setUserData(this);
		mRect.setUserData(mBody);
		mRect.setAlpha(0);
		// One texture tile per size unit, laid side by side inside the rect.
		for(int i=0;i<mSize;i++) {
			Sprite sprite = new Sprite(i * 32,0,GameData.getInstance().getTexture().mKinematic,GameData.getInstance().getEngine().getVertexBufferObjectManager());
			
			mRect.attachChild(sprite);
		}
	}
	/**
	 * Switching off saves the current velocity so that switching on resumes it; a platform moving
	 * at -3 resumes at -3. endProperty must have run first, since this uses mBody and
	 * mTempVelocity.
	 */
	@Override
	public void setPower(boolean pPower) {
		mON = pPower;
		if(mON) {
			mBody.setLinearVelocity(mTempVelocity);
		}else {
			mTempVelocity.set( mBody.getLinearVelocity());
		} 
	}
	public void setCallBack(ITeleportBrick pCallBack) {
		this.mCallBack = pCallBack;
	}
	
}
