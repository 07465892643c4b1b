/*
 * Controls the player ball: a 14x14 sprite tied to a dynamic Box2D circle body, driven by a
 * repeating 0.05 s timer and a per-frame physics connector hook. Key presses set left/right flags
 * and, when the dash flag is passed, go through move(), which treats a repeat press within 300 ms
 * as a double tap and spends a stored dash or double-jump charge. The timer turns held keys into
 * horizontal speed clamped to ±4 and eases it back to 0 when no key is held. It also starts death
 * once the sprite's y passes 480 while stars remain. Stars eaten against the star total decide
 * both death and stage clear, which are reported through the listener given to
 * setStageClearListener.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.data.GameData;
import com.syvivel.enc.t_protect;
import com.syvivel.util.EntityUtil;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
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

public class Player extends GameObject 
{
	
	private final float JUMP_ABILITY			=	8.5f;
	private final float DASH_ABILITY			=	10f;
	private final float REFLECT_ABILITY			=	5f;
	
	private final int 	MAX_ACCELERATOR			=	4; // NOTE: 키보드 누르고 있을때 가속할 값 
	private final int	MIN_ACCELERATOR			=  -MAX_ACCELERATOR;
	
	private final int 	DEFAULT_ACCELERATOR 	= 	0;
	
	/**
	 * Horizontal speed that the timer writes into the body each tick. Key presses keep it within
	 * ±4, but a dash sets it to ±10 and a PowerBrick side hit sets it to half of REFLECT_ABILITY
	 * times the contact normal.
	 */
	private float		mAccelerator			= 	0;
	/**
	 * Vertical speed, used only while the connector hook holds the ball against gravity;
	 * setGravity(true) resets it to 0.
	 */
	private float		mAcceleratorVertical	= 	0;
	/**
	 * False means the ball floats: the connector hook cancels gravity whenever no key is held.
	 */
	private boolean		mGravity				=	true;
	
	private Body 	 	mBody;
	private Sprite		mSprite;
	private TimerHandler mTimer;
	
	private int 		mOriginX;
	private int			mOriginY;
	private boolean 	mFlying;
	
	private GameObject		mSpecialBrick;

	private IDefaultListener	mPlayerStatusNotifier;
	
	private boolean 	mLeftDown;
	private boolean		mRightDown;
	
	private boolean 	mDashable;
	/**
	 * Dash charge. The code reads it only as GetValue() > 0, and it stores a random positive value
	 * to enable the charge or a random non-positive one to disable it.
	 */
	private t_protect	mEncDashAble;
	/**
	 * 0 when not dashing, otherwise the dash direction (1 or -1); while it is non-zero the timer
	 * stops overwriting horizontal speed.
	 */
	private int			mDashDirection;

	private boolean 	mDoubleJumpable;
	private t_protect	mEncDoubleJumpAble;
	
	private boolean 	mDie;
	
	/**
	 * True from die() until the death effect finishes, at which point mDie becomes true and this
	 * returns to false.
	 */
	private boolean		mDying; 
	private int			mEatStarCount;
	private int 		mTotalStarCount;
	
	private int			mDeathCount;
	/**
	 * The last non-zero direction and its time, used by move() to detect a double tap.
	 */
	private int 		mLastMovedDirection;
	private long 		mLastMovedTime;
	private Sprite 		mAbilitySprite;

	

	public Player(int pX, int pY, int pWidth, int pHeight) 
	{
		// The origin is offset by 7 px and stored, so that create() and reset() rebuild the sprite
		// at the same spot.
		mOriginX	=	pX + 7;
		mOriginY	=	pY + 7;
		
		create();
	}
	/**
	 * Builds the sprite, body and connector, starts the timer and clears all per-life state.
	 * reset() calls it again for a new life, so state that must survive, such as the star total,
	 * has to be saved around the call.
	 */
	public void create()
	{	
		
		mSprite		=	new Sprite(mOriginX, mOriginY, 14, 14, GameData.getInstance().getTexture().mPlayer, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		
		// Density 0.1, elasticity 0, friction 0.
		FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.1f, 0f, 0);
		mBody		=	PhysicsFactory.createCircleBody(GameData.getInstance().getPhysicsWorld(), mSprite,  BodyDef.BodyType.DynamicBody,FIXTURE_DEF );
		
		GameData.getInstance().getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(mSprite, mBody)
		{
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				// 중력 없이 떠 있는 동안 중력을 상쇄하고 속도를 고정
				if ((!mGravity && mBody != null && !mLeftDown && !mRightDown) || (mFlying && mBody != null)) 
				{
					// The counter-force is mass times minus gravity y, so for example mass 0.5
					// under gravity y 10 gets a force of -5 and the net vertical acceleration is
					// zero. The velocity is then pinned to the two accelerator fields.
					float mass = mBody.getMass();
					float gravity = GameData.getInstance().getPhysicsWorld().getGravity().y;
					
					float accr = mass*(-1*gravity);
					final Vector2 vec = new Vector2(0, accr);
					mBody.applyForce(vec, mBody.getWorldCenter(), true);
					
					mBody.setLinearVelocity(new Vector2(mAccelerator, mAcceleratorVertical));
				} 
				super.onUpdate(pSecondsElapsed);
			}					
		});
		// Links both ways, sprite to body and body to this Player; PowerBrick.collisionStart finds
		// the Player through the body's user data.
		mSprite.setUserData(mBody);
		attachChild(mSprite);
		mBody.setUserData(this);
		
		enableTimer();
		
		mEncDashAble		=	new t_protect(0);
		mDashDirection 		= 	0;
		mEncDoubleJumpAble	=	new t_protect(0);
		
		mDie				=	false;
		mDying				=	false;
		mEatStarCount		=	0;
		mTotalStarCount		=	0;
		mDeathCount			=	0;
		mFlying				= 	false;
		mGravity			= 	true;
		
	}
	
	/**
	 * Permanent teardown: stops the timer, unregisters the connector, destroys the body, disposes
	 * the sprite and this entity, then calls GameObject.remove().
	 */
	public void remove()
	{
		mAccelerator	=	0;
		mEatStarCount	=	0;
		mTotalStarCount	=	0;
		mDeathCount		=	0;
		
		mDie		=	false;
		mGravity	= 	false;
		
		mEncDashAble		=	null;
		mEncDoubleJumpAble	=	null;
		mSpecialBrick		= 	null;
		
		unregisterUpdateHandler(mTimer);

		PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
		PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
        pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
        if(mBody!=null)
        {
        	pPhysicsWorld.destroyBody(mBody);
        }
        
        if(mSprite!=null)
        {
        	mSprite.detachSelf();
            if(!mSprite.isDisposed()) mSprite.dispose();
        }
        
        mSprite	=	null;
        mBody	=	null;
		
		detachSelf();
		if(!isDisposed())dispose();
		super.remove();
	}
	/**
	 * Acts only while stars remain; once every star is eaten the call does nothing. It rebuilds
	 * the ball at its origin and clears per-life state but keeps the death count.
	 */
	public void reset()
	{
		if(mTotalStarCount > mEatStarCount)
		{
			unregisterUpdateHandler(mTimer);
			
			if(mSprite!=null)
			{
		        PhysicsConnector facePhysicsConnector = GameData.getInstance().getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
		        GameData.getInstance().getPhysicsWorld().unregisterPhysicsConnector(facePhysicsConnector);
		        GameData.getInstance().getPhysicsWorld().destroyBody(mBody);

				mSprite.detachSelf();
				mSprite.dispose();
			
				mSprite	=	null;
				mBody	=	null;
			}
			
			// create() zeroes mTotalStarCount, so the total is saved and restored around it.
			int totalstar = mTotalStarCount;
			create();
			mTotalStarCount	= totalstar;
			
			mDie			=	false;
			mLeftDown		=	false;
			mRightDown		=	false;
			mAccelerator	=	0;
			mEatStarCount	=	0;
			mEncDashAble.SetValue(0);
			mDashDirection	=	0;
			mEncDoubleJumpAble.SetValue(0);
			mSpecialBrick	=	null;
		}
	}
	
	/**
	 * While the ball is alive, each 0.05 s tick changes mAccelerator by 1.2 per held key. From 0
	 * this takes 4 ticks to reach the cap (1.2, 2.4, 3.6, then 4.8 clamped to 4). With no key
	 * held, gravity on, no dash and not flying, the speed moves back toward 0 by 0.4 per tick, so
	 * 4 reaches 0 after 10 ticks.
	 */
	private void enableTimer()
	{		
		mTimer = new TimerHandler(0.05f, true, new ITimerCallback() 
		{		
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				if(!mDying && !mDie)
				{
					if(mLeftDown && mFlying == false)
					{
						mAccelerator	-=	1.2f;
						if(mAccelerator < MIN_ACCELERATOR) mAccelerator	=	MIN_ACCELERATOR;
					}
					if(mRightDown && mFlying == false)
					{
						mAccelerator	+=	1.2f;
						if(MAX_ACCELERATOR < mAccelerator) mAccelerator	=	MAX_ACCELERATOR;
					}
					
					if(mRightDown == false && mLeftDown == false && mGravity == true && mDashDirection == 0 && mFlying == false)
					{
						if(mAccelerator < 0)
						{
							mAccelerator	+=	0.4f;
							if(DEFAULT_ACCELERATOR < mAccelerator)	mAccelerator	=	DEFAULT_ACCELERATOR;
						}
						else if(DEFAULT_ACCELERATOR < mAccelerator)
						{
							mAccelerator	-=	0.4f;
							if(mAccelerator < DEFAULT_ACCELERATOR) mAccelerator	=	DEFAULT_ACCELERATOR;
						}
						else
						{
							mAccelerator	=	DEFAULT_ACCELERATOR;
						}
					}
					
					// Only with gravity on and no dash; otherwise the connector hook or the dash
					// velocity stays in control of x.
					if(isGravity() == true && mDashDirection == 0 && mBody != null) 
					{
						final Vector2 curVec = mBody.getLinearVelocity();
						curVec.x = mAccelerator;
						mBody.setLinearVelocity(curVec);
					}
					// A sprite y beyond 480 counts as falling out. Death only happens while stars
					// remain, and the listener passed here does nothing.
					if(mSprite!=null && 480 < mSprite.getY() && mDying == false)
					{				
						if(mEatStarCount < mTotalStarCount)
						{
							mBody.setLinearVelocity(0, 0);
							die(new IDefaultListener()
							{
								@Override
								public void started() {}

								@Override
								public void finished() {}
							});
						}	
					}
				}
			}
		});		
		registerUpdateHandler(mTimer);
	}
	
		
	public float getAccelerator()
	{
		return mAccelerator;
	}
	
	public void setAccelerator(float pvalue)
	{
		mAccelerator = pvalue;
	}
	
	public void setAcceleratorVertical(float pvalue)
	{
		mAcceleratorVertical = pvalue;
	}
	
	public float getAcceleratorVertical()
	{
		return mAcceleratorVertical;
	}
	
	/**
	 * Turning gravity on also ends any dash and zeroes vertical speed; turning it off only clears
	 * the flag.
	 */
	public void setGravity(final boolean pGravity)
	{
		mGravity = pGravity;
		if(mGravity)
		{
			if(getDash() != 0)
			{
				dash(0);
			}
			mAcceleratorVertical = 0;
		}
	}
	
	public boolean isGravity()
	{
		return mGravity;
	}
	
	public void setFlying(boolean pFlying)
	{
		mFlying = pFlying;
	}
	
	public boolean isFlying()
	{
		return mFlying;
	}
	public float getJumpAbility()
	{
		return JUMP_ABILITY;
	}
	
	public float getReflectAbility()
	{
		return REFLECT_ABILITY;
	}
	
	public int getEatStarCount()
	{
		return mEatStarCount;
	}
	
	public boolean isDie()
	{
		return mDie;
	}
	public Body getBody()
	{
		return mBody;
	}
	
	public float getX()
	{
		return (mSprite!=null) ? mSprite.getX() : 0;
	}
	
	public float getY()
	{
		return (mSprite!=null) ? mSprite.getY() : 0;
	}

	
	public boolean isEnableEatStar()
	{
		return (mDie == false && mDying == false);
	}
	
	public void eatStarStart()
	{
		mEatStarCount++;
	}
	
	/**
	 * Stage clear is reported once the eaten count reaches the total and at least one star has
	 * been eaten, so a total of 0 with nothing eaten never reports.
	 */
	public void eatStarEnd()
	{
		if(mTotalStarCount <= mEatStarCount && mEatStarCount != 0 &&  mPlayerStatusNotifier != null)
		{
			mPlayerStatusNotifier.finished();
		}		
	}
		
	public void setStageClearListener(IDefaultListener pListener)
	{
		mPlayerStatusNotifier = pListener;
	}
	
	@Override
	public void setPosition(final float x, final float y) 
	{
		// Posted to the update thread. The pixel coordinates are divided by 32 to get body world
		// units, and the rotation is set to 0.
		GameData.getInstance().getEngine().runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(mBody != null) mBody.setTransform(x/32 , y/32, 0);
			}
		});
	}
	
	public void resetAccelerator()
	{
		mAccelerator = 0;
	}
		
	/**
	 * Ignored while already dying or once all stars are eaten. Otherwise it counts the death,
	 * plays the sound and runs dieEffect, whose finish sets mDie; pListener is not called here.
	 */
	public void die(IDefaultListener pListener)
	{		
		if(mDying == false && mEatStarCount < mTotalStarCount)
		{
			mDeathCount++;
			GameData.getInstance().getSound().die();
			mDying = true;
			dieEffect(mSprite.getX(), mSprite.getY(), new IDefaultListener()
			{
				@Override
				public void started() 
				{
				
				}
	
				@Override
				public void finished()
				{
					mDie = true;
					mDying = false;
					// The death notice uses started(), while stage clear uses finished(); the
					// stars are checked again because the star count may change during the effect.
					if(mPlayerStatusNotifier != null && mEatStarCount < mTotalStarCount)
					{
						mPlayerStatusNotifier.started();
					}
				}
	
			});
		}
	}
	
	/**
	 * Builds a holder entity with ten tinted, half-transparent copies of the ball texture, each
	 * 10–20 px. Each copy flies to a random point within 70 px of (x, y) over 0.3–0.5 s. The
	 * holder's 0.8 s alpha modifier acts as the timer: its start removes the real ball's body and
	 * sprite, and its finish disposes the holder on the update thread and calls
	 * pListener.finished().
	 */
	private void dieEffect(final float x, final float y, final IDefaultListener pListener)
	{
		final Entity notifier = new Entity();
		final AlphaModifier alpha = new AlphaModifier(0.8f, 0, 0, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) 
			{
				// The timer is stopped first so that its tick does not run against the body and
				// sprite destroyed below.
				unregisterUpdateHandler(mTimer);
				
				PhysicsWorld pPhysicsWorld = GameData.getInstance().getPhysicsWorld();
				PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mSprite);
		        pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		        if(mBody!=null) pPhysicsWorld.destroyBody(mBody);
		        if(mSprite!=null)
		        {
		        	mSprite.detachSelf();
		            if(!mSprite.isDisposed()) mSprite.dispose();
		        }
		        
		        mSprite	=	null;
		        mBody	=	null;
			}
	
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// 정리 작업은 업데이트 스레드에서 실행
				GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						notifier.detachChildren();
						notifier.detachSelf();
						notifier.dispose();
		
						pListener.finished();
					}
				});
			}
		});
		notifier.registerEntityModifier(alpha);

		for ( int i = 0 ; i < 10; i++)
		{
			int scale = MathUtils.random(10, 20);
			final Sprite sprite = new Sprite(7+x, 7+y, scale, scale, GameData.getInstance().getTexture().mPlayer, GameData.getInstance().getEngine().getVertexBufferObjectManager());
			notifier.attachChild(sprite);
			sprite.setAlpha(0.5f);
			sprite.setColor(MathUtils.random(0.3f, 0.8f), MathUtils.random(0.3f, 0.8f), MathUtils.random(0.3f, 0.8f));
			final int moveToX = MathUtils.random((int) x-70, (int) x+70);
			final int moveToY = MathUtils.random((int) y-70, (int) y+70);
						
			final MoveModifier move = new MoveModifier(MathUtils.random(0.3f, 0.5f), sprite.getX(), moveToX, sprite.getY(), moveToY,  EntityUtil.getFinishedAlphaZero());
			sprite.registerEntityModifier(move);
		}
		attachChild(notifier);
	}
		
	/**
	 * Records the held key; only when dashFlag is true does the press go through move() and
	 * double-tap handling.
	 */
	public void leftDown(boolean dashFlag, boolean extraFlag)
	{
		mLeftDown	=	true;
		if(dashFlag)
		{
			move(-1);
		}
	}
	
	/**
	 * Releasing calls move(0), which can cancel a floating state but never records a direction.
	 */
	public void leftUp(boolean dashFlag)
	{
		mLeftDown	=	false;
		if(dashFlag)
		{
			move(0);
		}
	}
	
	public void RightDown(boolean dashFlag, boolean extraFlag)
	{
		mRightDown	=	true;
		if(dashFlag)
		{
			move(1);
		}
	}
	
	public void RightUp(boolean dashFlag)
	{
		mRightDown	=	false;
		if(dashFlag)
		{
			move(0);
		}
	}
	
	/**
	 * While the ball is alive and not flying, move() does three things. It re-enables gravity if
	 * the ball floats and halves the speed, so 4 becomes 2. It cancels a dash when the opposite
	 * key is held. It calls doubleTouch if the same direction was recorded less than 300 ms ago.
	 * Because a release is not recorded, press, release and press in one direction within 300 ms
	 * counts as a double tap. While flying with a special brick set, any press instead triggers
	 * that brick's action.
	 */
	private void move(int pDirection)
	{	
		if(mDie == false && mDying == false && mFlying == false)
		{
			if(isGravity() == false) 
			{
				setGravity(true);
				mAccelerator /= 2;
			}		
			if(getDash() != 0)
			{
				if(getDash() > 0 && mLeftDown)
				{
					dash(0);
				}
				else if(getDash()<0 && mRightDown)
				{
					dash(0);
				}
			}
			
			if(mLastMovedDirection != 0 && mLastMovedDirection == pDirection)
			{
				// 더블 터치로 판단
				final long currentTime = System.currentTimeMillis();
				if(currentTime - mLastMovedTime < 300)
				{
					doubleTouch(pDirection);
				}
			}
			
			if(pDirection != 0)
			{
				mLastMovedDirection = pDirection;
				mLastMovedTime		= System.currentTimeMillis();
			}
		}
		else if(mFlying == true && mSpecialBrick != null && pDirection != 0)		
		{
			mSpecialBrick.action(this, 0);			
		}
	}
	
	public void doubleTouch(int pdirection)
	{
		// Dash takes priority; a double jump is used only when no dash charge is held.
		if(mEncDashAble.GetValue() > 0)
		{
			dash(pdirection);
		}
		else if(mEncDoubleJumpAble.GetValue() > 0)
		{
			doubleJump(pdirection);
		}
	}
	
	// 1 = right, -1 = left
	public void dash(int pdirection)
	{
		// Passing 0 just ends the dash. A new dash needs a charge and no dash already in progress;
		// it spends the charge, sets x speed to ±10 and sets y to -8.5/3 ≈ -2.83.
		if(pdirection == 0)
		{
			mDashDirection	=	0;
		}
		else if(mEncDashAble.GetValue() > 0 && mDashDirection == 0)
		{
			GameData.getInstance().getSound().dash();
			abilityEffect(true);
			enableDash(false);
			mDashDirection	=	pdirection;
						
			if(mBody != null)
			{
				final Vector2 curVec = mBody.getLinearVelocity();
				setAccelerator(pdirection * DASH_ABILITY);
				curVec.x = pdirection * DASH_ABILITY;
				curVec.y = -JUMP_ABILITY/3;
				mBody.setLinearVelocity(curVec);
			}
		}
	}
	
	public int getDash()
	{
		return mDashDirection;
	}
	
	public void enableDash(boolean flag)
	{
		mDashable	=	flag;
		if(mSprite != null)
		{
			if(flag)
			{
				// A black tint marks a held dash charge; any child sprites are detached on the
				// update thread.
				mSprite.setColor(0.0f, 0.0f, 0.0f);
				GameData.getInstance().getEngine().runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						if(mSprite != null) mSprite.detachChildren();
					}
				});
				mEncDashAble.SetValue(MathUtils.random(1, 65535));
			}
			else
			{
				mSprite.setColor(1.0f, 1.0f, 1.0f);
				mEncDashAble.SetValue(MathUtils.random(-65535, 0));
			}
		}
	}

	/**
	 * Spends the double-jump charge, keeps the current horizontal speed and sets y to -8.5 × 1.2 =
	 * -10.2.
	 */
	public void doubleJump(int pdirection)
	{
		if(mEncDoubleJumpAble.GetValue() > 0)
		{
			GameData.getInstance().getSound().dash();
			abilityEffect(true);
			enableDoubleJump(false);
			if(mBody != null)
			{
				final Vector2 curVec = mBody.getLinearVelocity();
				curVec.x = mAccelerator;
				curVec.y = -JUMP_ABILITY*1.2f;
				mBody.setLinearVelocity(curVec);
			}
		}
	}
	
	public void enableDoubleJump(boolean flag)
	{
		mDoubleJumpable	=	flag;
		if(mSprite != null)
		{
			if(flag)
			{
				mSprite.setColor(0.5f, 0.0f, 0.0f);
				mEncDoubleJumpAble.SetValue(MathUtils.random(1, 65535));
			}
			else
			{
				mSprite.setColor(1.0f, 1.0f, 1.0f);
				mEncDoubleJumpAble.SetValue(MathUtils.random(-65535, 0));
			}
		}
	}
	
	public void abilityEffect(boolean flag)
	{		
		if(mSprite != null)
		{
			mSprite.setColor(1.0f, 1.0f, 1.0f);
		}
		
	}	
	
	public void setVelocity(float x, float y)
	{
		if(mBody != null)
		{
			mBody.setLinearVelocity(x, y);
		}		
	}
	
	/**
	 * The total must exceed the eaten count for death and reset() to act.
	 */
	public void setTotalStar(int pTotalStar)
	{
		mTotalStarCount	= pTotalStar;
	}
	
	public Sprite getSprite()
	{
		return mSprite;
	}
	
	public int getDeathCount()
	{
		return mDeathCount;
	}
	
	public void setSpecialBrick(GameObject pBrick)
	{
		mSpecialBrick = pBrick;
	}
}
