/*
 * Models a breakable jump tile. create() builds a 32 by 32 static Box2D box body tied to its
 * sprite through a PhysicsConnector, and adds a transparent animated effect sprite just below it.
 * collisionStart() passes any contact with a Player to collision(). collision() handles three
 * cases: mostly sideways normals push the ball, a positive normal y only plays a sound, and other
 * hits launch the ball once and start effect(). When effect() finishes, its callback calls
 * destroy(), which frees the body and sprite. All these paths share mDestroyed: collision() and
 * destroy() set it, and reset() rebuilds the tile only while it is set.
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

public class WeakJump extends GameObject
{

	public static final int TILE_ID = 39;

	protected Body 				mBody;
	private Sprite 				mSprite;
	protected int 				mX;
	protected int 				mY;
	protected int 				mWidth;
	protected int 				mHeight;
	/**
	 * True from the first launching hit or a destroy() until create() runs again; it gates both
	 * the launch in collision() and the rebuild in reset().
	 */
	private boolean 			mDestroyed;
	/**
	 * Kept at alpha 0 below the tile; reset() detaches and disposes it, and create() makes a new
	 * one.
	 */
	private AnimatedSprite    	mEffect;

	public WeakJump(int pX, int pY, int pWidth, int pHeight )
	{
		this.setWall(true);
		mX = pX;
		mY = pY;
		mWidth  = pWidth;	
		mHeight = pHeight;		
		// The position and size fields must be set before create(), which reads mX and mY to place
		// the sprite and effect.
		create();
	}

	public void create()
	{
		// Density 1, elasticity 0 and friction 1, so the body adds no bounce of its own; the
		// rebound comes from the velocities collision() sets.
		FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0, 1);

		mSprite = new Sprite(mX, mY, 32, 32, GameData.getInstance().getTexture().mWeakJump, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		this.attachChild(mSprite);
		// The box is sized from the 32 by 32 sprite, and StaticBody keeps it fixed in place.
		mBody       = PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(),mSprite,BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		
		// The two true flags make the connector copy the body's position and rotation onto the
		// sprite on each physics step.
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite,mBody,true,true));
		// collisionStart() finds this tile through the body's user data, and reset() and destroy()
		// find the body through the sprite's.
		mBody.setUserData(this);
		
		
		mSprite.setUserData(mBody);
		
		mEffect = new AnimatedSprite(mX, mY + mSprite.getHeight(),GameData.getInstance().getTexture().mAniJump, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mEffect.setAlpha(0.0f);
		this.attachChild(mEffect);
		mDestroyed = false;
	}



	@Override
	public void reset()
	{
		// Only a broken or breaking tile is rebuilt; an intact one keeps its body so no duplicate
		// appears.
		if(mDestroyed)
		{
			if(mSprite != null)
			{
				// The connector is unregistered before the body is destroyed, so the world stops
				// driving a sprite whose body is gone.
				final PhysicsConnector facePhysicsConnector = GameData.getInstance().getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
				GameData.getInstance().getPhysicsWorld().unregisterPhysicsConnector(facePhysicsConnector);
			}
			if(mBody != null)
			{
				GameData.getInstance().getPhysicsWorld().destroyBody(mBody);
				mBody = null;
			}
			if(mSprite != null)
			{				
				mSprite.detachSelf();
				if(!mSprite.isDisposed())
				{
					mSprite.dispose();
				}				
			}
			mSprite     = null;
			// Unlike destroy(), reset() also drops the effect sprite, since create() attaches a
			// new one.
			mEffect.detachSelf();
			mEffect.dispose();
			
			
			// create() makes a fresh sprite, body and effect and clears mDestroyed.
			create();
		}
	}
	
	
	@Override
	public void remove()
	{		
		// The physics side is freed first, then children and the tile itself are detached and
		// disposed before the superclass removal.
		destroy();		
		detachChildren();		
		detachSelf();
		dispose();
		super.remove();
	}
	
	
	private void destroy()
	{
		// With no GameData there is no physics world to release from, so nothing is freed and
		// mDestroyed is left as it is.
		if(GameData.getInstance() != null)
		{
			mDestroyed = true;
			final PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
			if(mSprite != null)
			{
				final PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
				pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			}
			if(mBody != null)
			{
				pPhysicsWorld.destroyBody(mBody);
				mBody = null;
			}
			if(mSprite != null)
			{				
				mSprite.detachSelf();
				if(!mSprite.isDisposed())
				{
					mSprite.dispose();
				}				
			}
			mSprite     = null;
		}
	}

	@Override
	public void collisionStart(Contact contact)
	{
			// The world manifold normal is read once: collision() uses x to tell a side hit from a
			// vertical one, and y to tell the vertical direction.
			final float x = contact.getWorldManifold().getNormal().x;
			final float y = contact.getWorldManifold().getNormal().y;
						
			// Either fixture may belong to the player, so B's body user data is tested before A's;
			// a contact with no Player does nothing.
			final Object  objectB	=	contact.getFixtureB().getBody().getUserData();
			final Object  objectA	=	contact.getFixtureA().getBody().getUserData();
			if(objectB instanceof Player)
			{
				collision((Player) objectB,x,y);
			}
			else if(objectA instanceof Player)
			{
				collision((Player) objectA,x,y);
			}
	}
	
	public void collision(Player pBall,float x,float y)
	{
		pBall.setGravity(true);
		pBall.setFlying(false);
		// Side hit when x is above 0.6 or below -0.4. For example, x = 0.8 with reflect ability 10
		// sets the accelerator to 10 * 0.8 / 2 = 4.
		if(0.6 < x ||  x < -0.4)
		{
			GameData.getInstance().getSound().collision();
			pBall.setAccelerator(pBall.getReflectAbility()*x/2);		
		}
		else
		{
			// Otherwise the normal is mostly vertical; a positive y only plays the collision sound
			// and leaves the tile intact.
			if(0 < y)
			{
				GameData.getInstance().getSound().collision();
			}
			else if(!mDestroyed)
			{
				// Set at once, so a second top hit before the tile breaks gives no second jump.
				mDestroyed = true;
				GameData.getInstance().getSound().jump();
				
				// For example, jump ability 10 gives 17, applied as -17 on y, while the current
				// accelerator becomes the horizontal velocity.
				final float jump=pBall.getJumpAbility()*1.7f;
				pBall.setVelocity(pBall.getAccelerator(), -jump);				
				// destroy() runs only from the effect's finish, queued on the update thread after
				// the fade, not inside this contact callback, where Box2D does not allow
				// destroying bodies.
				effect(new IDefaultListener() 
				{					
					@Override
					public void started() {}
					
					@Override
					public void finished() {destroy();}
				});
				
			}
		}
	}
	
	/**
	 * The 0.5 s AlphaModifier from 0 to 0 hides the tile at once and serves as a timer. When it
	 * ends, the star holder entity is disposed on the update thread and pListener.finished() is
	 * called.
	 */
	public void effect(final IDefaultListener pListener)
	{
		final Entity  effectEntity = new Entity();
		attachChild(effectEntity);
		mSprite.registerEntityModifier(new AlphaModifier(0.5f, 0.0f, 0.0f,
				new IEntityModifier.IEntityModifierListener() 
				{
					public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() 
						{					
							@Override
							public void run() 
							{
								effectEntity.detachChildren();
								effectEntity.detachSelf();
								effectEntity.dispose();
								pListener.finished();							
							}
						});
					}
				}));
		// Star count scales with the option: level 2 gives 8 stars, and level 0 gives none, yet
		// the alpha modifier still reports finished.
		final int effectLevel = GameData.getInstance().getOption().getStarEffect();
		for(int i=0;i<4*effectLevel;i++)
		{
			// Each star is a random square of 5 to 20 px, spawned at the tile's centre.
			final int s = MathUtils.random(5, 20);
			Sprite sprite = new Sprite(mSprite.getX() + mSprite.getWidth()/2, mSprite.getY() + mSprite.getHeight()/2, s, s,			
					GameData.getInstance().getTexture().mTileset.getTextureRegion(38), GameData.getInstance().getEngine().getVertexBufferObjectManager());
			effectEntity.attachChild(sprite);
			sprite.setAlpha(0.5f);
			sprite.setColor(MathUtils.random(0.3f, 0.8f), MathUtils.random(0.3f, 0.8f), MathUtils.random(0.3f, 0.8f));

			// Targets fall within 70 px of the sprite's x and y position on each axis, not of its
			// centre.
			final int moveToX = MathUtils.random((int)mSprite.getX()-70, (int)mSprite.getX()+70);
			final int moveToY = MathUtils.random((int)mSprite.getY()-70, (int)mSprite.getY()+70);

			// Each star moves over a random 0.3 to 0.5 s.
			sprite.registerEntityModifier(new MoveModifier(MathUtils.random(0.3f, 0.5f), sprite.getX(), moveToX, sprite.getY(), moveToY, EntityUtil.getFinishedAlphaZero()));
			sprite.registerEntityModifier(EntityUtil.getRotationModifier());
		}
	}
}
