/*
 * Builds a static wall brick that fires a beam in one of four directions and re-casts a ray along
 * it on every physics update to size the beam sprite and react to what lies on it. setProperty
 * with the name "direction" fills in the tile, the beam endpoints and the length offsets, then
 * calls create. create builds the sprites, the static body and a PhysicsConnector whose onUpdate
 * does the ray cast. The nearest wall, Asteroid or Player on the ray stops the beam, and a Player
 * there has die called on it. A SwitchStar nearer than the stop point gets collisionStart, and
 * gets collisionEnd once something blocks it again.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.syvivel.data.GameData;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;

public class LaserBrick extends GameObject {
	protected Sprite mSprite, mSpriteLaser;
	protected Body mBody;
	protected int mX, mY, mTileID, mDirection;
	/**
	 * Beam endpoints in pixels, set by setProperty. The ray cast divides them by 32, and hit
	 * points are multiplied by 32 to turn them back into pixels.
	 */
	protected int mLaserStartX, mLaserStartY, mLaserEndX, mLaserEndY;
	protected int mLengthOffsetX, mLengthOffsetY;
	protected GameObject mHitObject;
	/**
	 * Both hold ray fractions (0 to 1 along the beam): one for the last stopping hit, one for the
	 * last SwitchStar hit, so the two compare directly. create starts both at 1000, which is above
	 * any fraction.
	 */
	protected float mHitDistance, mHitSwitchStarDistance;
	protected SwitchStar mHitSwitchStar;
	/**
	 * True while this brick has powered mHitSwitchStar, so collisionEnd is sent only to a star
	 * that this brick switched on.
	 */
	protected boolean mSwitchStarPowered;
	
	public LaserBrick (int pX, int pY) {
		super();
		this.setWall(true);
		
		this.mX = pX;
		this.mY = pY;
	}
	
	/**
	 * Needs mTileID and mDirection from setProperty first. The tile region index is mTileID-1, and
	 * the beam sprite's placement and rotation depend on mDirection.
	 */
	public void create () {
		mSwitchStarPowered = false;
		mHitDistance = 1000;
		mHitSwitchStarDistance = 1000;
		mHitSwitchStar = null;
		
		FixtureDef FACE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0, 1);
		mSprite = new Sprite(mX, mY, GameData.getInstance().getTexture().mTileset.getTextureRegion(mTileID-1), GameData.getInstance().getEngine().getVertexBufferObjectManager());
		// Directions 1 and 3 reuse the horizontal beam texture, rotated -90 or 90 degrees about
		// its left edge. Direction 2 starts at the brick's right edge, x+32, and any other value
		// starts at the brick's x.
		if(mDirection==1) {
			mSpriteLaser = new Sprite(mX+12+GameData.getInstance().getTexture().mLaser.getHeight()/2, mY-GameData.getInstance().getTexture().mLaser.getHeight()/2, GameData.getInstance().getTexture().mLaser, GameData.getInstance().getEngine().getVertexBufferObjectManager());
			this.attachChild(mSpriteLaser);
			mSpriteLaser.setRotationCenterX(0);
			mSpriteLaser.setRotation(-90);
		} else if(mDirection==2) {
			mSpriteLaser = new Sprite(mX+32, mY+12, GameData.getInstance().getTexture().mLaser, GameData.getInstance().getEngine().getVertexBufferObjectManager());
			this.attachChild(mSpriteLaser);
		} else if(mDirection==3) {
			mSpriteLaser = new Sprite(mX+12+GameData.getInstance().getTexture().mLaser.getHeight()/2, mY+32-GameData.getInstance().getTexture().mLaser.getHeight()/2, GameData.getInstance().getTexture().mLaser, GameData.getInstance().getEngine().getVertexBufferObjectManager());
			this.attachChild(mSpriteLaser);
			mSpriteLaser.setRotationCenterX(0);
			mSpriteLaser.setRotation(90);
		} else {
			mSpriteLaser = new Sprite(mX, mY+12, GameData.getInstance().getTexture().mLaser, GameData.getInstance().getEngine().getVertexBufferObjectManager());
			this.attachChild(mSpriteLaser);
		}
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mSprite, BodyDef.BodyType.StaticBody, FACE_FIXTURE_DEF);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true) {
		    @Override
		    public void onUpdate(float pSecondsElapsed) {
		    	if(mSpriteLaser!=null) {
		    		 // Stays (0,0) unless a stopping fixture is reported, which is how the code
		    		 // below tells an open beam from a blocked one.
		    		 final Vector2 hitPoint = Vector2Pool.obtain(0, 0);
			    	 
				    	GameData.getInstance().getPhysicsWorld().rayCast(new RayCastCallback() {
				    		 float distance = 1000;
							@Override
							public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
								// The cast assumes every body the ray touches carries a GameObject
								// as its user data.
								GameObject pObject = (GameObject) fixture.getBody().getUserData();
								// distance is local to this callback, so only hits nearer than the
								// closest stopping hit so far count. A SwitchStar is recorded but
								// never lowers distance, so it never stops the beam.
								if(fraction < distance) {
									if(pObject.isWall() || pObject instanceof Asteroid || pObject instanceof Player) {
										mHitObject = pObject;
										distance = fraction;
										hitPoint.x = point.x;
										hitPoint.y = point.y;
										mHitDistance = distance;
									}
									if(pObject instanceof SwitchStar) {
										mHitSwitchStar = (SwitchStar) pObject;
										mHitSwitchStarDistance = fraction;
									}
								}
								// keep receiving every fixture along the ray; the nearest is tracked above
								return -1;
							}
						}, new Vector2(mLaserStartX/32f, mLaserStartY/32f), new Vector2(mLaserEndX/32f, mLaserEndY/32f));
						if(hitPoint.x==0 && hitPoint.y==0) {
							// Nothing is behind a star on the beam, so it is powered on once.
							if(mHitSwitchStar!=null && !mHitSwitchStar.isPowerOn()) {
								mHitSwitchStar.collisionStart(null);
								mSwitchStarPowered = true;
							}
							// With nothing hit, the beam runs to the far end of its direction:
							// toward y 0 for direction 1, y 480 for 3 and x 1120 for 2. Any other
							// direction gets a width of -mX.
							if(mDirection==1) {
								mSpriteLaser.setSize(mY, 8);
							} else if(mDirection==3) {
								mSpriteLaser.setSize(480-mY, 8);
							} else if(mDirection==2) {
								mSpriteLaser.setSize(1120-mX, 8);
							} else {
								mSpriteLaser.setSize(-mX, 8);
							}
						} else if(mHitObject!=null && mHitObject instanceof Player) {
							
							((Player) mHitObject).die(null);
						} else {
							// A star nearer than the stopping hit is switched on. Otherwise a star
							// this brick powered is now blocked, so collisionEnd is sent and the
							// reference is dropped.
							if(mHitSwitchStarDistance<mHitDistance) {
								if(mHitSwitchStar!=null && !mHitSwitchStar.isPowerOn()) {
									mHitSwitchStar.collisionStart(null);
									mSwitchStarPowered = true;
								}
							} else {
								if(mHitSwitchStar!=null && mSwitchStarPowered) {
									mHitSwitchStar.collisionEnd(null);
									mHitSwitchStar = null;
									mSwitchStarPowered = false;
								}
							}
							// Length runs from the brick to the hit, plus the offset. For
							// direction 2 with mX 64, a hit at physics x 10 is pixel 320, so the
							// width is 320-64-32 = 224, which reaches 320 from a sprite starting
							// at x 96.
							if(mDirection==1) {
								mSpriteLaser.setSize(mY-(hitPoint.y*32f)+mLengthOffsetY, 8);
							} else if(mDirection==3) {
								mSpriteLaser.setSize((hitPoint.y*32f)-mY+mLengthOffsetY, 8);
							} else {
								mSpriteLaser.setSize((hitPoint.x*32f)-mX+mLengthOffsetX, 8);
							}
						}
						// Cleared each step so a Player from an earlier step is not treated as hit
						// again. The pooled vector goes back to the pool after its last use.
						mHitObject = null;
						Vector2Pool.recycle(hitPoint);
		    	}
		    	super.onUpdate(pSecondsElapsed);
		    }
		});
		mBody.setUserData(this);
		mSprite.setUserData(mBody);
		this.attachChild(mSprite);
	}
	
	/**
	 * Does nothing; all state is set up by create.
	 */
	@Override
	public void reset() {
		
	}
	
	/**
	 * Undoes create. The connector is found through the tile sprite it was registered with and is
	 * unregistered before the body is destroyed.
	 */
	public void remove () {
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
		pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		pPhysicsWorld.destroyBody(mBody);
		mBody = null;
		mSprite.detachSelf();
		mSprite.dispose();
		mSprite = null;
		this.detachSelf();
		// Skips dispose when the entity is already disposed.
		if(!this.isDisposed())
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
	 * Turns gravity back on and ends flying. A normal with y exactly 0 and x above 0.8 or below
	 * -0.2 sets the accelerator to half the reflect ability times x, so ability 10 and x 1 give 5.
	 * A normal with y at most -0.5 sets the y velocity to minus the jump ability and keeps the
	 * accelerator as the x velocity. Other normals only play the sound.
	 */
	public void collision (Player pBall, float axisNormalX, float axisNormalY) {
		pBall.setGravity(true);
		pBall.setFlying(false);
		
		GameData.getInstance().getSound().collision();
		
		if(axisNormalY==0 && (0.8<axisNormalX || axisNormalX<-0.2)) {
			pBall.setAccelerator(pBall.getReflectAbility()*axisNormalX/2f);
		} else if(!(0<axisNormalY) && axisNormalY<=-0.5) {
			pBall.setVelocity(pBall.getAccelerator(), -pBall.getJumpAbility());
		}
		
	}
	
	@Override
	public void setProperty (String pName, String pValue) {
		// Any other name only reruns create, because create is called after this check whatever
		// pName is.
		if(pName.equals("direction")) {
			int direction = Integer.parseInt(pValue);
			// Start points sit 1 or 31 px inside the tile, centred at 16, so the ray begins at the
			// brick. Directions 2 and 3 use -32 offsets because their beam sprites start 32 px
			// past the tile's x or y. A value outside 1 to 4 leaves the tile and endpoints
			// unchanged but is still stored in mDirection.
			switch (direction) {
			case 1:
				mTileID = 48;
				mLaserStartX = mX+16; mLaserStartY = mY+1;
				mLaserEndX = mX+16; mLaserEndY = 0;
				break;
			case 2:
				mTileID = 49;
				mLaserEndX = 1120; mLaserEndY = mY+16;
				mLaserStartX = mX+31; mLaserStartY = mY+16;
				mLengthOffsetX = -32;
				break;
			case 3:
				mTileID = 50;
				mLaserStartX = mX+16; mLaserStartY = mY+31;
				mLaserEndX = mX+16; mLaserEndY = 480;
				mLengthOffsetY = -32;
				break;
			case 4:
				mTileID = 51;
				mLaserEndX = -mX; mLaserEndY = mY+16;
				mLaserStartX = mX+1; mLaserStartY = mY+16;
				mLengthOffsetX = 0;
				break;
			}
			mDirection = direction;
		}
		create();
	}
}
