/*
 * Star pickup that sits on a physics sensor and can be eaten by the player only after
 * setEatable(true) switches it to its eatable form. It is built by setProperty and then
 * endProperty, which calls create to take sprites from GameObjectPool and register a static body.
 * collisionStart routes a player contact to collision, which plays the eat effect and defers
 * destroy to the update thread. reset either rebuilds a destroyed star or turns an intact one back
 * to its plain form. The flags mEatable, mAte and mDestroyed are shared by these paths and decide
 * which of them act.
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

public class ImStar extends GameObject {
	private int mX;
	private int mY;
	
	public static final int TILE_ID = 78;
	protected Body mBody;
	/**
	 * Set once the player eats this star; it then freezes setEatable until create clears it.
	 */
	private boolean mAte;
	protected Sprite mSprite;
	protected Sprite mSpriteStar;
	private float mSize;
	/**
	 * A player contact does anything only while this is true; it also picks which of the two
	 * sprites shows.
	 */
	private boolean mEatable;
	/**
	 * Set by destroy and by a successful eat; reset reads it to know the body and sprites are gone
	 * and must be rebuilt.
	 */
	private boolean mDestroyed;

	/**
	 * The width becomes the star size, which setProperty may replace before endProperty builds the
	 * star.
	 */
	public ImStar(int pX, int pY, int pW, int pH) {
		mX = pX;
		mY = pY;
		mSize = pW;
	}
	/**
	 * Builds the star on a sensor box body in category bit 2 with a mask of all bits, so the ball
	 * passes through while contacts are still reported. The pooled sprite is scaled by size/32, so
	 * size 32 draws at scale 1 and size 16 at 0.5. The star overlay is a child at its origin and
	 * stays hidden until setEatable(true).
	 */
	public void create() { 
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.2f,true, (short)2, (short)-1,(short)0);		 
		mSprite = GameObjectPool.obtainImStar();
		mSprite.setPosition(mX, mY);
		mSprite.setScale(mSize/32); 
		mBody = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mSprite, BodyDef.BodyType.StaticBody, fixtureDef);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody,true, true));
		// The body points back to this object so contact handlers can find it, and the sprite
		// points to its body.
		mBody.setUserData(this); 
		mSprite.setUserData(mBody);
		
		this.attachChild(mSprite);
		mSpriteStar = GameObjectPool.obtainStar();
		mSpriteStar.setPosition(0, 0);
		mSpriteStar.setAlpha(0);
		mSprite.attachChild(mSpriteStar);
		
		// All flags start cleared, so a freshly built star is not eatable.
		mDestroyed = false;
		mAte=false;
		mEatable = false;
	}
	@Override
	public void remove() {
		destroy();
		
		detachSelf();
		dispose();
		super.remove();
	} 
	/**
	 * Releases the physics body and pooled sprites. The null checks make a second call do nothing
	 * beyond setting the flag.
	 */
	private void destroy() {
		if(GameData.getInstance()!=null) {
			mDestroyed = true;
			
			PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld(); 
			if(mSprite!=null) {
				PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
				pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);			}
			if(mBody!=null) {
				pPhysicsWorld.destroyBody(mBody);
				mBody=null;
			}
			if(mSprite!=null) {
				// The overlay is detached before both sprites go back to their pools.
				mSprite.detachChildren();
				GameObjectPool.recycleStar(mSpriteStar);
				mSpriteStar = null;
				mSprite.detachSelf();
				GameObjectPool.recycleImStar(mSprite);
				mSprite=null;
			}
		}
	}
	/**
	 * Three cases. An eatable star that has been eaten or destroyed is torn down and rebuilt by
	 * create, which also clears all flags. An intact eatable star goes back to its plain form. A
	 * star that was never made eatable is left as is.
	 */
	@Override 
	public void reset() {  
		if(mEatable) {
			if(mDestroyed) {
				PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld(); 
				if(mSprite!=null) {
					PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
					pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);			}
				if(mBody!=null) {
					pPhysicsWorld.destroyBody(mBody);
					mBody=null;
				}
				if(mSprite!=null) {
					mSprite.detachSelf();
					GameObjectPool.recycleImStar(mSprite);
					mSprite=null;
				}
				create(); 
			}else { 
				setEatable(false);
			}
		} 
	}
	@Override
	public void collisionStart(Contact contact) {
		// The contact normal is passed on; the player may be on either fixture, and B is checked
		// first.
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
	 * Any player contact on an eatable star schedules destroy, whether or not it is eaten; the eat
	 * itself also needs the player's isEnableEatStar. eatStarStart runs at once, and eatStarEnd
	 * runs when the effect's timer ends.
	 */
	public void collision(final Player pBall,float x, float y) { 
		if(mEatable) {
			// mDestroyed blocks a second eat when several contacts begin before the deferred
			// destroy runs.
			if(!mAte && !mDestroyed && pBall.isEnableEatStar()) {
				mDestroyed = true;
				GameData.getInstance().getSound().star();
				mAte=true;
				mSprite.setAlpha(0);
				mSpriteStar.setAlpha(0);
				pBall.eatStarStart();
				effect(mSprite.getX(), mSprite.getY(), new IDefaultListener() { 
					@Override
					public void started() { 
					}
					@Override
					public void finished() { 
						pBall.eatStarEnd();
					}
				});
			} 
			
			// Box2D bodies cannot be destroyed inside a contact callback while the world steps, so
			// destroy runs later on the update thread.
			GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					destroy();		
				}
			});
		} 
	}
	@Override
	public void setProperty(String pName, String pValue) {
		// Only size is read; other names are ignored, and a non-numeric value throws
		// NumberFormatException.
		if(pName.equals("size")) {
			mSize = Integer.parseInt(pValue); 
		}
	}
	/**
	 * All properties must be set before this, since create reads mSize once.
	 */
	@Override
	public void endProperty() {
		create();
	}
	/**
	 * Spawns particles around (pX, pY) and reports the finish through pListener. The notifier's
	 * alpha modifier goes from 0 to 0, so it changes nothing and serves as a 0.8 second timer;
	 * when it ends, the particles are cleared on the update thread and finished is called.
	 */
	public void effect(float pX,float pY,final  IDefaultListener pListener) {
		final Entity notifier = new Entity();
		notifier.registerEntityModifier(new AlphaModifier(0.8f, 0f, 0f, new IEntityModifier.IEntityModifierListener() { 
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { 
			} 
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						notifier.detachChildren();
						notifier.detachSelf();
						notifier.dispose(); 
						pListener.finished();
					}
				});
			} 
		}));

		Sprite sprite ;
		int effectLevel = GameData.getInstance().getOption().getStarEffect();
		// Four particles per effect level, so level 2 gives 8 and level 0 gives none, though the
		// timer and callback still run.
		int count = 4*effectLevel;
		for(int i=0;i<count;i++) {
			int size = MathUtils.random(10, 20);
			sprite =new Sprite(pX+16,pY+16, size,size,GameData.getInstance().getTexture().mTileset.getTextureRegion(76),  GameData.getInstance().getEngine().getVertexBufferObjectManager());
			notifier.attachChild(sprite);
			sprite.setAlpha(0.5f);
			sprite.setColor(MathUtils.random(0.3f,0.8f), MathUtils.random(0.3f,0.8f), MathUtils.random(0.3f,0.8f));
			// Each particle starts 16 px right and down of the point and flies to a random spot
			// within 70 px of it in 0.3 to 0.8 seconds, so each flight ends by the time the 0.8
			// second timer clears them.
			int x = MathUtils.random((int)pX-70,(int)pX+70);
			int y = MathUtils.random((int)pY-70,(int)pY+70);
			sprite.registerEntityModifier(new MoveModifier(MathUtils.random(0.3f,0.8f), sprite.getX() , x, sprite.getY(), y,EntityUtil.getFinishedAlphaZero()));
			sprite.registerEntityModifier(EntityUtil.getRotationModifier());
		}
		this.attachChild(notifier);
	}
	/**
	 * Ignored after the star is eaten. Eatable shows the star overlay and hides the base sprite,
	 * and not eatable does the reverse. create must have run first, since both sprites are used.
	 */
	public void setEatable(boolean pEatable) {
		if(!mAte) {
			mEatable = pEatable;
			if(mEatable) { 
				mSprite.setAlpha(0); 
				mSpriteStar.setAlpha(1);
			}else { 
				mSprite.setAlpha(1); 
				mSpriteStar.setAlpha(0);
			}
		}
	}
}
