/*
 * Runs one level of play. The constructor loads the game textures, builds a tiled background and
 * attaches a GameMap. start() loads a world and level, sets camera bounds and chasing, hooks the
 * player's stage-clear listener, and registers the physics world. On a clear, the listener's
 * started() resets the map and re-aims the camera. Its finished() saves the clear, unlocks the
 * next level, removes the map, and fades to the next level or to world selection. Touches split at
 * x 400 relative to the camera into left and right steering, and exit() tears down and returns to
 * level selection.
 */
package com.syvivel.bounceball.scene;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.bounceball.SceneManager;
import com.syvivel.bounceball.define.BounceBallConstants;
import com.syvivel.bounceball.gamemanager.GameMap;
import com.syvivel.bounceball.ui.Fader;
import com.syvivel.data.GameData;
import com.syvivel.sql.SQLStage;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.RepeatingSpriteBackground;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class GameScene extends SceneEX implements IOnSceneTouchListener
{
	static final int GAME_LAYER_BACKGROUND		= 0;
	static final int GAME_LAYER_MAP				= 1;
	static final int GAME_LAYER_COUNT 			= 2;
	
	private RepeatingSpriteBackground 	mBackground;
	private GameMap 					mGameMap    = null;
	private Fader 						mFader;
	private boolean 					mMenuMode;
	private boolean 					mLoading;
	private int		 					mCurrentWorld;
	private int	  						mCurrentLevel;
	private int	 						mDifficulty;	

	public GameScene()
	{		
		mCurrentWorld				= 0;
		mCurrentLevel				= 0;

		// Two empty layer entities are attached before the map, so mGameMap follows them among the
		// scene's children.
		for(int i=0 ; i<GAME_LAYER_COUNT ; i++)
		{
			attachChild(new Entity());
		}

		GameData.getInstance().getTexture().loadGame();

		final Sprite bg = new Sprite(0,0,GameData.getInstance().getTexture().mGameBackGround,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		// A 12 by 7 grid of 66.66 by 68.57 tiles spans about 800 by 480 (12 * 66.66 ≈ 800, 7 *
		// 68.57 ≈ 480), drawn as children of bg.
		for(int i=0;i<12;i++)
		{
			for(int j=0;j<7;j++)
			{
				Sprite tile = new Sprite(i*66.66f,j*68.57f,66.66f,68.57f,GameData.getInstance().getTexture().mGameBackGround,GameData.getInstance().getEngine().getVertexBufferObjectManager());
				bg.attachChild(tile);
			}
		}

		setBackground(new SpriteBackground(bg));

		//게임맵
		mGameMap = new GameMap();
		this.attachChild(mGameMap);

		setOnSceneTouchListener(this);
	}	

	public void remove()
	{		
		// Map removal is queued on the update thread rather than run from the caller's thread; its
		// listener does nothing.
		GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mGameMap.remove(new IDefaultListener() 
				{
					@Override
					public void started() {}
					
					@Override
					public void finished() {}
				});				
			}
		});
	}

	public boolean isStageClear()
	{
		// The stage counts as clear once the player has eaten at least as many stars as the map
		// holds; a map with zero stars counts as clear at once.
		return mGameMap.getTotalStar() <= mGameMap.getPlayer().getEatStarCount();
	}

	public void start(int world, int level, boolean easy)
	{
		mLoading = true;
		// 1 means easy and 2 hard; the clear handler uses it to pick the flag to save and the
		// 10000 offset in arg.
		mDifficulty = easy ? 1 :2;
		mCurrentWorld 	= world;
		mCurrentLevel   	= level;
		// The camera is reset first, so the previous level's chase target and bounds don't apply
		// while the new map loads.
		resetCamera();
		mGameMap.loadLevel(mCurrentWorld, mCurrentLevel, easy);

		GameData.getInstance().getCamera().setBounds(
				0, 
				0, 
				mGameMap.getWidth() * mGameMap.getTileWidth(),
				mGameMap.getHeight()* mGameMap.getTileHeight()
				);

		// Chasing and bounds are enabled only when the map is wider than the camera; a narrower
		// map keeps the fixed centre from resetCamera().
		if(BounceBallConstants.CAMERA_WIDTH < mGameMap.getWidth() * mGameMap.getTileWidth())
		{
			chaseCamera();
		}

		// Without a player, no clear handling is installed, but physics is still registered below.
		if(mGameMap.getPlayer() != null)
		{
			mGameMap.getPlayer().setStageClearListener(new IDefaultListener() 
			{				
				@Override
				public void started() 
				{
					mGameMap.reset(new IDefaultListener()
					{					
						@Override
						public void started() {}
						
						@Override
						public void finished() 
						{
							// The camera re-aims at the player only when the bounds, which are the
							// map width, exceed the camera width, matching the test in start().
							if(BounceBallConstants.CAMERA_WIDTH < GameData.getInstance().getCamera().getBoundsWidth())
							{
								GameData.getInstance().getCamera().setChaseEntity(mGameMap.getPlayer().getSprite());
							}							
						}
					});
				}				
				@Override
				public void finished() 
				{					
					int world    = mCurrentWorld;
					int level    = mCurrentLevel;

					// An existing row is updated; with none, a new SQLStage gets world and level
					// so updateLevel() has its key.
					SQLStage info = GameData.getInstance().getSQL().getLevel(world, level);
					if(info == null)
					{
						info = new SQLStage();
						info.setWorld(world);
						info.setLevel(level);
					}

					info.setLock(false);
					if(mDifficulty == 1)
					{
						info.setClearEasy(true);
					}
					else
					{
						info.setClearHard(true);						
					}
					GameData.getInstance().getSQL().updateLevel(info);


					// 21 levels per world: after the last one, level+1 becomes 1 in the next
					// world, e.g. world 2 level 21 becomes world 3 level 1.
					if(21 < (level+1))
					{
						level =0;
						world++;
					}

					// The next level is written as unlocked only if it is still locked, using a
					// fresh row holding just world, level and the lock.
					if(GameData.getInstance().getSQL().isLock(world, level+1))
					{						
						final SQLStage info1 = new SQLStage();
						info1.setWorld(world);
						info1.setLevel(level+1);
						info1.setLock(false);
						GameData.getInstance().getSQL().updateLevel(info1);						
					}

					// Packs difficulty, world and next level. Easy world 2 level 5 gives 10000 +
					// 200 + 6 = 10206. Hard world 3 level 21 rolls over to world 4 level 0, which
					// gives 401.
					final int arg = (mDifficulty == 1 ? 10000 : 0) + world*100 + (level+1);
					stageClear(new IDefaultListener()
					{					
						@Override
						public void started() {}
						
						@Override
						public void finished() 
						{
							GameData.getInstance().getSQL().close();
							// The fader is as wide as the camera bounds and as tall as the camera,
							// so it covers the whole map.
							final Fader pFader = new Fader((int) GameData.getInstance().getCamera().getBoundsWidth(), BounceBallConstants.CAMERA_HEIGHT, GameData.getInstance().getEngine().getVertexBufferObjectManager());
							GameScene.this.attachChild(pFader);

							pFader.fadeIn(0.3f, new IEntityModifier.IEntityModifierListener()
							{								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem){}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
								{								
									// mCurrentLevel is raised without rollover, so only world 13
									// past level 21 ends the run. That case goes to world
									// selection with 0; every other case sends arg, which was
									// fixed earlier.
									mCurrentLevel +=1;
									if(mCurrentWorld == 13 && 21 < mCurrentLevel)
									{
										BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE, SceneManager.SCENE_WORLD, 0);												
									}
									else
									{									
										BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE, ISceneChanger.SCENE_NEXT_LEVEL, arg);
									}
									// The fade-out starts right after the scene-change message,
									// and the fader is disposed on the update thread once it ends.
									pFader.fadeOut(0.3f,new IEntityModifier.IEntityModifierListener() 
									{
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}

										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem)
										{
											GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() 
											{												
												@Override
												public void run()
												{
													pFader.detachSelf();
													pFader.dispose();			
												}
											});										
										}
									});
								}
							});
						}
					});
				}
			});
		}

		// Registered last, so physics steps start only after map, camera and listener are set;
		// stageClear() and exit() unregister it.
		registerUpdateHandler(GameData.getInstance().getPhysicsWorld());
		mLoading = false;
	}

	public void stageClear(final IDefaultListener pListener)
	{
		// Physics stops first, so no more contacts fire while the map is removed; pListener is
		// passed to GameMap.remove().
		unregisterUpdateHandler(GameData.getInstance().getPhysicsWorld());
		mGameMap.remove(pListener);
	}

	public boolean isLoading()
	{
		return mLoading;
	}

	public void OnTouchLeft(int action, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if(mGameMap.getPlayer() != null)
		{
			if(action == TouchEvent.ACTION_DOWN)
			{
				mGameMap.getPlayer().leftDown(true,false);
			}
			else if(action == TouchEvent.ACTION_UP)
			{
				mGameMap.getPlayer().leftUp(true);
			}
			else if(action == TouchEvent.ACTION_MOVE)
			{		           			
				// On a move, a touch still left of 400 keeps left held and releases right, and one
				// past 400 releases left.
				if(pTouchAreaLocalX < 400)
				{		
					mGameMap.getPlayer().leftDown(false,true);					
					mGameMap.getPlayer().RightUp(false);					
				}
				else
				{
					mGameMap.getPlayer().leftUp(false);
				}
			}
		}
	}
	public void OnTouchRight(int action, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{		
		if(mGameMap.getPlayer() != null)
		{
			if(action == TouchEvent.ACTION_DOWN)
			{
				mGameMap.getPlayer().RightDown(true,false);
			}
			else if(action == TouchEvent.ACTION_UP)
			{
				mGameMap.getPlayer().RightUp(true);
			}
			else if(action == TouchEvent.ACTION_MOVE)
			{  
				// Mirror of OnTouchLeft(): past 400 keeps right held and releases left, otherwise
				// right is released.
				if(pTouchAreaLocalX > 400)
				{		
					mGameMap.getPlayer().RightDown(false,true);					
					mGameMap.getPlayer().leftUp(false);					
				}
				else
				{
					mGameMap.getPlayer().RightUp(false);
				}		           			
			}
		}
	}

	@Override
	public boolean cancelKeyDown()
	{
		// The cancel key always exits to level selection and reports the key as handled.
		exit();
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		if( mMenuMode == false )
		{
			// Subtracting the camera's left edge turns scene x into view x, so the split at 400
			// stays fixed on screen while the camera scrolls.
			float pTouchAreaLocalX = pSceneTouchEvent.getX() - GameData.getInstance().getCamera().getXMin();
			if( pTouchAreaLocalX < 400 )
			{
				OnTouchLeft(pSceneTouchEvent.getAction(),pTouchAreaLocalX,pSceneTouchEvent.getY() );
			}
			else
			{
				OnTouchRight(pSceneTouchEvent.getAction(),pTouchAreaLocalX,pSceneTouchEvent.getY() );
			}
		}
		// Returning false leaves the touch event unconsumed.
		return false;
	}	

	public void resetCamera()
	{		
		GameData.getInstance().getCamera().setBoundsEnabled(false);
		// The chase is cleared before centring, so the camera does not follow a player sprite from
		// the last level.
		GameData.getInstance().getCamera().setChaseEntity(null);
		GameData.getInstance().getCamera().setCenter(400, 240);
	}

	public void chaseCamera()
	{
		GameData.getInstance().getCamera().setBoundsEnabled(true);
		GameData.getInstance().getCamera().setChaseEntity(mGameMap.getPlayer().getSprite());
	}

	public void exit()
	{		
		resetCamera();
		// Physics stops before map removal is queued; then the level scene for mCurrentWorld is
		// requested and the ad message is sent with AD_OFF.
		unregisterUpdateHandler(GameData.getInstance().getPhysicsWorld());

		remove();

		BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE, SceneManager.SCENE_LEVEL,mCurrentWorld);
		BounceBallActivity.sendMessage(BounceBallConstants.ADMOB_CREATE, 0, BounceBallConstants.AD_OFF);		
	}
}
