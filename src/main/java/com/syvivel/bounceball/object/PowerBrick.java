/*
 * Static wall tile with an on/off power state. Two stacked sprites (tile 40 for on, 39 for off)
 * share one box body, and setPowerState shows one by alpha. When the ball hits it from a contact
 * whose normal y is not positive, it bounces the ball up and asks the IPowerBrick callback to
 * switch to the opposite state. Level properties set the starting state, endProperty saves it as
 * the origin, and reset() asks the callback to restore it.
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

public class PowerBrick extends GameObject
{
	public final static int TILE_ID = 40;
	
	protected IPowerBrick mCallBack;
	protected boolean 	mPowerState;
	/**
	 * The state captured by endProperty after the level properties are read; reset() restores it.
	 */
	protected boolean	mPowerStateOrigin;
	protected Sprite 	mPowerON;
	protected Sprite 	mPowerOFF;
	protected Body		mBody;
	
	
	public PowerBrick(int pX, int pY, int pWidth, int pHeight) 
	{
		setWall(true);

		// Density 1, elasticity 0, friction 1.
		final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 1f);		
		mPowerON	= new Sprite(pX, pY, GameData.getInstance().getTexture().mTileset.getTextureRegion(TILE_ID), GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mPowerOFF	= new Sprite(pX, pY, GameData.getInstance().getTexture().mTileset.getTextureRegion(TILE_ID-1), GameData.getInstance().getEngine().getVertexBufferObjectManager());
		
		mPowerON.setAlpha(1);
		mPowerOFF.setAlpha(0);
		
		attachChild(mPowerON);
		attachChild(mPowerOFF);
		
		mBody	=	PhysicsFactory.createBoxBody(GameData.getInstance().getPhysicsWorld(), mPowerON,  BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mPowerON, mBody, true, true));
		mBody.setUserData(this);
		mPowerON.setUserData(mBody);
				
		// The flag starts on even before properties load, and setProperty may overwrite it without
		// changing which sprite is visible.
		mPowerState	=	true; // 일단 켜져 있는 상태
	}

	@Override
	public void remove() 
	{
		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mPowerON);
        pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
        pPhysicsWorld.destroyBody(mBody);
        mBody = null;
        
		mPowerON.detachSelf();
		mPowerON.dispose();
		mPowerON	= null;
		mPowerOFF.detachSelf();
		mPowerOFF.dispose();
		mPowerOFF	= null;
				
		detachSelf();
		dispose();
		
		super.remove();
	}
	
	@Override
	public void reset()
	{
		// Restoring goes through the callback rather than setPowerState, so whatever the callback
		// does for a toggle also runs on reset.
		mCallBack.powerBrickAction(mPowerStateOrigin);
	}
	
	@Override
	public void collisionStart(Contact contact) 
	{
		final float x = contact.getWorldManifold().getNormal().x;
		final float y = contact.getWorldManifold().getNormal().y;
							
		// Either fixture may belong to the ball, so the user data of both bodies is checked.
		final Object object1 = contact.getFixtureB().getBody().getUserData();
		final Object object2 = contact.getFixtureA().getBody().getUserData();
		
		if (object1 instanceof Player) 
		{
			collision((Player) object1, x, y);
		}
		else if (object2 instanceof Player) 
		{
			collision((Player) object2, x, y);
		}
	}
	
	public void collision(Player pBall, float x, float y)
	{
    	GameData.getInstance().getSound().collision();
    	pBall.setGravity(true);
    	pBall.setFlying(false);
		// A purely horizontal normal is a side hit, which pushes the ball back by half of
		// REFLECT_ABILITY times x. For example x = 1 gives a speed of 2.5. The thresholds are not
		// symmetric.
		if(y == 0 && (0.8 < x || x < -0.2))
		{
			float reflect = pBall.getReflectAbility() * x;
			pBall.setAccelerator(reflect/2);
		}
		else if (!(0 < y))
		{  		
			pBall.setVelocity(pBall.getAccelerator(), -pBall.getJumpAbility());
			if(mCallBack != null)
			{
				
				// The opposite state is read when the runnable runs on the update thread, not at
				// contact time.
				GameData.getInstance().getEngine().runOnUpdateThread(new Runnable()
				{		
					@Override
					public void run()
					{
						mCallBack.powerBrickAction(!mPowerState);
					}
				});
			}
		}
	}
	
	@Override
	public void setProperty(String pName, String pValue)
	{
		// Names other than "power" are ignored, and any value other than "true" means off.
		if(pName.equals("power"))
		{
			if(pValue.equals("true"))
			{	
				mPowerState = true;
			}
			else
			{
				mPowerState = false;
			}		
		}
	}
	
	@Override
	public void endProperty() 
	{
		mPowerStateOrigin	=	mPowerState;
	}
	
	public void setCallBack(IPowerBrick pCallback)
	{
		mCallBack = pCallback;
	}
	
	/**
	 * Only this method changes which sprite is visible; setProperty changes the flag alone.
	 */
	public void setPowerState(boolean flag)
	{
		mPowerState	=	flag;
		if(mPowerState)
		{
			mPowerON.setAlpha(1);
			mPowerOFF.setAlpha(0);
		}
		else
		{
			mPowerON.setAlpha(0);
			mPowerOFF.setAlpha(1);
		}
	}
	
	public boolean isPowerOn()
	{
		return mPowerState;
	}
	
	public boolean getOriginPower()
	{
		return mPowerStateOrigin;
	}

}
