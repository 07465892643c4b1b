/*
 * A solid tile that, when a ball lands on top of it, bounces the ball up and then hops one grid
 * cell in its configured direction. Its place is kept in 32-pixel cells derived from the pixel
 * origin. setProperty picks the step, tile image and fade time, then builds the body. A landing
 * removes the body, fades the sprite, asks the ITeleportBrick callback whether the target cell is
 * a wall, moves if it is not, and rebuilds at the resulting cell.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.data.GameData;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.util.modifier.IModifier;

public class TeleportBrick extends GameObject {
	
	protected Sprite mSprite;
	protected Body mBody;
	
	protected int mTileID;
	
	protected int mX;
	protected int mY;
	
	protected int mCurrentX;
	protected int mCurrentY;
	
	/**
	 * Step per hop in cells; stays (0,0) until a direction property sets it.
	 */
	protected int mBeTeleportX;
	protected int mBeTeleportY;
	
	protected ITeleportBrick mCallBack;
	
	/**
	 * Fade length in seconds before a hop; 0.2 by default, and directions 2 and 4 shorten it to
	 * 0.1.
	 */
	protected float mTime;
	
	public TeleportBrick(int pX, int pY, int pWidth, int pHeight) {
		super();
		setWall(true);
		mX = pX;
		mY = pY;
		// Integer division snaps the origin to a cell: pixel 100 gives cell 3, which create draws
		// at 96.
		mCurrentX = mX / 32;
		mCurrentY = mY / 32;
		mBeTeleportX = 0;
		mBeTeleportY = 0;
		mTime = 0.2f;
	}
	
	private void create(){
		// Density 1, no elasticity, friction 1.
		FixtureDef pBoxFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0, 1.0f);
		// Tile IDs count from 1, so ID 42 takes tileset region 41.
		mSprite  = new Sprite(mCurrentX * 32, mCurrentY * 32, GameData.getInstance().getTexture().mTileset.getTextureRegion(mTileID - 1), GameData.getInstance().getEngine().getVertexBufferObjectManager());
		attachChild(mSprite);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mSprite, BodyDef.BodyType.StaticBody, pBoxFixtureDef);
		// Both flags true: the sprite follows the body's position and rotation.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));
		mBody.setUserData(this);
		mSprite.setUserData(mBody);
	}

	@Override
	public void remove() {
		destroy();
		this.detachSelf();
		this.dispose();
		super.remove();
	}
	
	@Override
	public void reset() {
		destroy();
		mCurrentX = mX / 32;
		mCurrentY = mY / 32;
		create();
	}
	
	public void destroy() {
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		if(mSprite != null){
			final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
			// The null checks let destroy run again after a landing has already removed the
			// connector and body.
			if(facePhysicsConnector != null) pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		}
		if(mBody != null){
			pPhysicsWorld.destroyBody(mBody);
			mBody = null;
		}
		if(mSprite != null){
			mSprite.detachSelf();
			mSprite.dispose();
			mSprite = null;
		}
	}

	@Override
	public void collisionStart(Contact pContact) {
		// The manifold normal is used as-is, whichever fixture holds the Player.
		float aX = pContact.getWorldManifold().getNormal().x;
		float aY = pContact.getWorldManifold().getNormal().y;
		Object objB = pContact.getFixtureB().getBody().getUserData();
		Object objA = pContact.getFixtureA().getBody().getUserData();
		
		if(objB instanceof Player){
			collision((Player) objB,  aX, aY);
		} else if(objA instanceof Player){
			collision((Player) objA,  aX, aY);
		}
	}
	
	public void collision(final Player pBall, float aX, float aY){
		pBall.setGravity(true);
		pBall.setFlying(false);
		GameData.getInstance().getSound().collision();
		
		// A purely horizontal normal with x above 0.8 or below -0.2 pushes the ball sideways: x=1
		// sets the accelerator to half the reflect ability, and x=-1 sets it to minus half.
		if(aY == 0 && (0.8 < aX || aX < -0.2)){// reflect.
			pBall.setAccelerator(pBall.getReflectAbility() * aX / 2);
		} else
			// add velocity.
			if(!(0 < aY) && aY <= -0.5){ // down, jump with.
				// A normal y of -0.5 or lower counts as a landing on top, for example y=-1. The
				// ball keeps its horizontal accelerator and gets an upward velocity equal to its
				// jump ability; y=-0.3 matches neither branch.
				pBall.setVelocity(pBall.getAccelerator(),-pBall.getJumpAbility());
				
				// Deferred to the update thread because Box2D bodies cannot be destroyed while the
				// world is stepping or inside a contact callback.
				GameData.getInstance().getEngine().runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
						if(mSprite != null){
							final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
							if(facePhysicsConnector != null) pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
						}
						if(mBody != null){
							pPhysicsWorld.destroyBody(mBody);
							mBody = null;
						}
						
						if(mSprite != null){
							// The hop happens only when this fade from full to zero alpha
							// finishes.
							mSprite.registerEntityModifier(new AlphaModifier(mTime, 1, 0, new IEntityModifier.IEntityModifierListener(){
					    
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									// Target cell is the current cell plus the step: from (3,5)
									// with the up step it is (3,4). If that cell is a wall, the
									// brick is rebuilt in place.
									final boolean canMove = !mCallBack.isWall(mCurrentX + mBeTeleportX, mCurrentY + mBeTeleportY);
									if(canMove){
										mCurrentX += mBeTeleportX;
										mCurrentY += mBeTeleportY;											
									}
									
									// Scene and body changes are sent back to the update thread.
									GameData.getInstance().getEngine().runOnUpdateThread(new Runnable(){ 
										@Override
										public void run() {
											// The SwitchStar on the tile just left is sent an end
											// and the one on the new tile a start, so a brick
											// resting on a switch holds it on like a ball does; if
											// the move was blocked, neither is sent.
											final GameObject pObject2 = canMove ? mCallBack.getObject(mCurrentX - mBeTeleportX, mCurrentY - mBeTeleportY) : null;
											if(pObject2 != null && pObject2 instanceof SwitchStar){
												((SwitchStar)pObject2).collisionEnd(null);
											}
											
											// create makes a fresh sprite at the current cell, so
											// the faded one is discarded and the brick reappears
											// opaque.
											destroy();
											create();
											
											final GameObject pObject = canMove ? mCallBack.getObject(mCurrentX, mCurrentY) : null;
											if(pObject != null && pObject instanceof SwitchStar){
												((SwitchStar)pObject).collisionStart(null);
											}
										}
							        });
									
								}

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {
									
								}
								
							}));
						}
					}
		        });
			}
	}

	@Override
	public void setProperty(String pName, String pValue) {
		// Directions 1 to 4 mean up, right, left and down; any other value leaves the step and
		// mTileID unchanged.
		if(pName.equals("direction")){
			int pDirection = Integer.parseInt(pValue);
			switch(pDirection){
			case 1: //up
						mBeTeleportX = 0;
						mBeTeleportY = -1;
						mTileID = 42;
					break;
					
			case 2: // right
						mBeTeleportX = 1;
						mBeTeleportY = 0;
						mTileID = 43;
						mTime = 0.1f;
					break;
					
			case 3: // left;
						mBeTeleportX = -1;
						mBeTeleportY = 0;
						mTileID = 44;
					break;
					
			case 4: // down
						mBeTeleportX = 0;
						mBeTeleportY = 1;
						mTileID = 45;
						mTime = 0.1f;
					break;
			}			
		}
		// Runs after every property, whatever its name.
		create();
	}
	
	@Override
	public void endProperty() {
	
	}
	
	/**
	 * The callback answers wall checks and object lookups by grid cell for every hop.
	 */
	public void setCallBack(ITeleportBrick pCallBack){
		mCallBack = pCallBack;
	}
}
