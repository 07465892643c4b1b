/*
 * A breakable solid tile. A ball hitting its side is pushed back, and a ball landing on top
 * bounces up once while the brick bursts into sprite pieces and stops counting as a wall. The tile
 * sprite and all the pieces come from GameObjectPool and go back to it. mDestroyed marks the
 * broken state: it blocks further bounces, and reset rebuilds only when it is set. effect runs the
 * burst, removes the body, and after half a second recycles the pieces and calls back to destroy.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.bounceball.IDefaultListener;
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

public class WeakBrick extends GameObject {

	protected Sprite mSprite;
	protected Body mBody;
	
	private int mX;
	private int mY;
	
	/**
	 * Set on landing and by destroy, and cleared by create.
	 */
	private boolean mDestroyed;
	
	public WeakBrick(int pX, int pY){
		super();
		setWall(true);
		mX = pX;
		mY = pY;
		create();
	}
	
	private void create(){
		// Density 1, with no elasticity and no friction.
		FixtureDef pBoxFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0, 0);
		// The tile sprite is drawn from the same pool as the burst pieces and is placed at the
		// brick's pixel origin.
		mSprite = GameObjectPool.obtainWeak();
		mSprite.setPosition(mX, mY);
		attachChild(mSprite);
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mSprite, BodyDef.BodyType.StaticBody, pBoxFixtureDef);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));
		mBody.setUserData(this);
		mSprite.setUserData(mBody);
		// Rebuilding undoes the broken state and the setWall(false) from a landing.
		mDestroyed = false;
		setWall(true);
	}
	
	@Override
	public void reset() {
		// An intact brick is left as it is; a broken one has any leftover connector, body and
		// sprite cleared before it is built again.
		if(mDestroyed){
			if(mSprite != null){
				final PhysicsConnector facePhysicsConnector = GameData.getInstance().getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
				GameData.getInstance().getPhysicsWorld().unregisterPhysicsConnector(facePhysicsConnector);
			}
			if(mBody != null){
				GameData.getInstance().getPhysicsWorld().destroyBody(mBody);
				mBody = null;
			}
			if(mSprite != null){
				mSprite.detachSelf();
				GameObjectPool.recycleWeak(mSprite);
			}
			mSprite = null;
			create();
		}
	}

	@Override
	public void remove() {
		destroy();
		this.detachChildren();
		this.detachSelf();
		this.dispose();
		super.remove();
	}
	
	private void destroy(){
		// When the GameData instance is gone, nothing is done and mDestroyed stays as it was.
		if(GameData.getInstance() != null){
			mDestroyed = true;
			PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
			if(mSprite != null){
				final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
				pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			}
			if(mBody != null){
				pPhysicsWorld.destroyBody(mBody);
				mBody = null;
			}
			if(mSprite != null){
				mSprite.detachSelf();
				// The sprite goes back to the pool instead of being disposed.
				GameObjectPool.recycleWeak(mSprite);
			}
			mSprite = null;
		}
	}
	
	@Override
	public void collisionStart(Contact pContact) {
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
	
	public void collision(Player pBall, float aX, float aY){
		// A broken brick ignores contacts, such as a ball still touching it during the burst.
		if(!mDestroyed){
			pBall.setGravity(true);
			pBall.setFlying(false);
			GameData.getInstance().getSound().collision();
			
			if(aY == 0 && (0.8 < aX || aX < -0.2)){// reflect.
				pBall.setAccelerator(pBall.getReflectAbility() * aX / 2);
			} else
				// add velocity.
				if(!(0 < aY) && aY <= -0.5){ // down, jump with.
					// Set before the burst starts, so contacts during the half-second effect are
					// ignored.
					mDestroyed = true;
					pBall.setVelocity(pBall.getAccelerator(),-pBall.getJumpAbility());
					// The tile is hidden at once but stays in place, because it carries the timer
					// modifier and its position is the burst origin.
					mSprite.setAlpha(0);
					effect(new IDefaultListener(){

						@Override
						public void finished() {
							destroy();
						}

						@Override
						public void started() {}
						
					});
					// Only after the burst is set up does the brick stop counting as a wall.
					setWall(false);
				}
			}
	}
	
	public void effect(final IDefaultListener pListener){
		final Entity effectEntity = new Entity();
		attachChild(effectEntity);
		
		// An AlphaModifier from 0 to 0 changes nothing visible and acts only as a 0.5 s timer;
		// when it ends the burst sprites go back to the pool and the listener calls destroy.
		mSprite.registerEntityModifier(new AlphaModifier(0.5f, 0, 0, new IEntityModifier.IEntityModifierListener(){
	    
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				// Deferred to the update thread, where AndEngine expects children to be detached.
				GameData.getInstance().getEngine().runOnUpdateThread(new Runnable(){
		            @Override
		            public void run(){
		            	// Pieces go back to the pool before detachChildren, so this index loop
		            	// still sees all of them.
		            	for(int i = 0; i < effectEntity.getChildCount(); i ++){
		            		Sprite pSprite = (Sprite)effectEntity.getChildByIndex(i);
		            		GameObjectPool.recycleWeak(pSprite);
		            	}
		            	effectEntity.detachChildren();
		            	effectEntity.detachSelf();
		            	effectEntity.dispose();
		            	pListener.finished();
		            }
		        });
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {		
			}
			
		}));
		

		Sprite pSprite;
		float pScale;
		// Four pieces per unit of the star-effect option: a value of 2 gives 8 pieces, and 0 gives
		// none.
		int pPieceCount = GameData.getInstance().getOption().getStarEffect() * 4;
		int pSpreadSpace = 70;
		for(int i = 0; i < pPieceCount; i++){
			// Each piece starts at the tile's center with a random scale of 0.15 to 0.65, alpha
			// 0.5, and each color channel from 0.3 to 0.8.
			pScale = MathUtils.random(0.15f, 0.65f);
			
			
			pSprite = GameObjectPool.obtainWeak();
			pSprite.setPosition(mSprite.getX() + mSprite.getWidth() / 2, mSprite.getY() + mSprite.getHeight() / 2);
			pSprite.setScale(pScale);
			effectEntity.attachChild(pSprite);
			pSprite.setAlpha(0.5f);
			pSprite.setColor(MathUtils.random(0.3f, 0.8f), MathUtils.random(0.3f, 0.8f), MathUtils.random(0.3f, 0.8f));
			// Targets fall within 70 px of the tile's top-left corner: a tile at (64,96) sends
			// pieces to x from -6 to 134 and y from 26 to 166.
			int	pToX = MathUtils.random((int)mSprite.getX() - pSpreadSpace, (int) mSprite.getX() + pSpreadSpace);
			int	pToY = MathUtils.random((int)mSprite.getY() - pSpreadSpace, (int) mSprite.getY() + pSpreadSpace);
			// Each piece moves over 0.3 to 0.5 s and also gets the shared rotation modifier from
			// EntityUtil.
			pSprite.registerEntityModifier(new MoveModifier(MathUtils.random(0.3f, 0.5f), pSprite.getX(), pToX, pSprite.getY(), pToY,
					EntityUtil.getFinishedAlphaZero()));
			pSprite.registerEntityModifier(EntityUtil.getRotationModifier());
		}
		
		// The body is removed right away, so the ball stops colliding during the half second
		// before destroy runs. destroy then finds mBody null and skips it.
		GameData.getInstance().getEngine().runOnUpdateThread(new Runnable(){
            @Override
            public void run(){
            	PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
        		if(mSprite != null){
        			final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
        			pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
        		}
        		if(mBody != null){
        			pPhysicsWorld.destroyBody(mBody);
        			mBody = null;
        		}
            }
        });
	}

}
