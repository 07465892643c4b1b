/*
 * Level-select screen with a dimmed background, a title, and one grid of level buttons per world,
 * plus easy and hard buttons that rest at y 500. insertWorld builds each world's grid and stores
 * it in mLevelList. setWorld shows and registers only the chosen world, then reload refreshes lock
 * and clear state from the SQL store. Tapping an unlocked level highlights it and raises the
 * difficulty buttons. Picking a difficulty clears the highlight, lowers the buttons and posts a
 * game scene change with a code built from world and level, plus an ad request.
 */
package com.syvivel.bounceball.scene;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.bounceball.SceneManager;
import com.syvivel.bounceball.define.BounceBallConstants;
import com.syvivel.bounceball.ui.Button;
import com.syvivel.bounceball.ui.IButton;
import com.syvivel.bounceball.ui.ILevelButton;
import com.syvivel.bounceball.ui.LevelButton;
import com.syvivel.data.GameData;

import java.util.LinkedList;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class LevelScene extends SceneEX{
	/**
	 * The highlighted level button, or null; each path that leaves the selection deselects it and
	 * sets it back to null.
	 */
	private LevelButton mSelectedLevelButton;
	
	private final int LEVEL_START_X = 40;
	private final int LEVEL_START_Y = 100;
	private final int LEVEL_SPACE_X = 25;
	private final int LEVEL_SPACE_Y = 25;
	private int mFinalLevel = 0;
	/**
	 * Next grid slot for insertLevel; insertWorld resets both so each world's grid starts at (40,
	 * 100).
	 */
	private int mNextLevelX = 40;
	private int mNextLevelY = 100;
	private int mCurrentWorld = 0;
	private int mSelectedWorld = 0;
	private int mSelectedLevel = 0;
	private int mSelectedMode = 0;
	
	/**
	 * One entity per world in insertWorld call order, so setWorld and reload read world n at index
	 * n-1.
	 */
	private LinkedList<Entity> mLevelList = new LinkedList<Entity>();
	private boolean[] mEnableLevel = new boolean[21];
	
	private Text mSelectLevelText;
	
	private Button mEasyButton,mHardButton;
	
	public LevelScene() 
	{
		setBackground(new Background(0,0,0));
		
		VertexBufferObjectManager pVertex = GameData.getInstance().getEngine().getVertexBufferObjectManager();
		GameData.getInstance().getTexture().loadLevel();
		Sprite bgSprite = new Sprite(0, 0, BounceBallConstants.CAMERA_WIDTH, BounceBallConstants.CAMERA_HEIGHT, GameData.getInstance().getTexture().mLevelBackGround,  pVertex);
		bgSprite.setAlpha(0.5f);
		attachChild(bgSprite);

		mSelectLevelText = new Text(180, 0, GameData.getInstance().getFont().getGame(), "选择游戏等级", GameData.getInstance().getEngine().getVertexBufferObjectManager());
		attachChild(mSelectLevelText);
	
		mEasyButton = new Button("简单", 450, 500, 130, 60);
		mEasyButton.setListener(new IButton() {
			
			@Override
			public void onClick(Button pButton) {
				GameData.getInstance().getSound().button();
				// The selection is dropped and both buttons ease back to y 500 from wherever they
				// are before the scene change is posted.
				if(mSelectedLevelButton != null)
				{	
					mSelectedLevelButton.setSelected(false);
					mSelectedLevelButton = null;
				}
				mEasyButton.registerEntityModifier(new MoveYModifier(0.5f,mEasyButton.getY(),500,EaseExponentialOut.getInstance()));
				mHardButton.registerEntityModifier(new MoveYModifier(0.5f,mHardButton.getY(),500,EaseExponentialOut.getInstance()));
				// +10000 marks the easy mode
				BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE,SceneManager.SCENE_GAME,mSelectedWorld * 100 + mSelectedLevel  + 10000);
				BounceBallActivity.sendMessage(BounceBallConstants.ADMOB_CREATE,0,BounceBallConstants.AD_ON);
			}
		});
		mHardButton = new Button("困难", 620, 500, 130, 60);
		mHardButton.setListener(new IButton() {
			
			@Override
			public void onClick(Button pButton) {
			
				GameData.getInstance().getSound().button();
				
				if(mSelectedLevelButton != null)
				{	
					mSelectedLevelButton.setSelected(false);
					mSelectedLevelButton = null;
				}
				
				mEasyButton.registerEntityModifier(new MoveYModifier(0.5f,mEasyButton.getY(),500,EaseExponentialOut.getInstance()));
				mHardButton.registerEntityModifier(new MoveYModifier(0.5f,mHardButton.getY(),500,EaseExponentialOut.getInstance()));
				// Hard code is world*100+level: world 3, level 7 gives 307, and the easy listener
				// adds 10000 to give 10307.
				BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE,SceneManager.SCENE_GAME,mSelectedWorld * 100 + mSelectedLevel);
				BounceBallActivity.sendMessage(BounceBallConstants.ADMOB_CREATE,0,BounceBallConstants.AD_ON);
						
			}
		});
	
		
		registerTouchArea(mEasyButton);
		registerTouchArea(mHardButton);
		attachChild(mEasyButton);
		attachChild(mHardButton);
	}

	public void setWorld(int worldNumber)
	{
		// World numbers are 1-based; the task below reads index mCurrentWorld-1, so that world
		// must already have been built by insertWorld.
		mCurrentWorld = worldNumber;
		
		// Touch areas and children change on the engine's update thread, while reload below runs
		// right away on the calling thread.
		GameData.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Every world's buttons are unregistered and its entity detached, so only the
				// chosen world stays visible and touchable.
				for(int i=0;i<mLevelList.size();i++)
				{
					Entity pEntity = mLevelList.get(i);
					for(int k=0;k<pEntity.getChildCount();k++)
					{
						unregisterTouchArea((IAreaShape)pEntity.getChildByIndex(k));
					}
					// Only detached: every world entity is kept in mLevelList and attached again later.
					mLevelList.get(i).detachSelf();
				}
				
				Entity pEntity = mLevelList.get(mCurrentWorld-1);
	
				attachChild(pEntity);
				for(int k=0;k<pEntity.getChildCount();k++)
				{
					registerTouchArea((IAreaShape)pEntity.getChildByIndex(k));
				}
				
			}
		});
		
	
		reload(mCurrentWorld);
	}
	
	public int getWorld()
	{
		return mCurrentWorld;
	}
	
	public void onClickLevel(int world,int level)
	{
		GameData.getInstance().getSound().button();
		mSelectedLevel = level;
		mSelectedWorld = world;
		
		// Both buttons always start from y 500 here, whatever their current position, and ease up
		// to 410 over half a second.
		mEasyButton.registerEntityModifier(new MoveYModifier(0.5f,500,410,EaseExponentialOut.getInstance()));
		mHardButton.registerEntityModifier(new MoveYModifier(0.5f,500,410,EaseExponentialOut.getInstance()));
	}
	
	public void insertWorld(int world,int levels)
	{
		Entity worldEntity = new Entity();
		mLevelList.add(worldEntity);
	
		mNextLevelX = LEVEL_START_X;
		mNextLevelY = LEVEL_START_Y;
		
		int i=1;
		while(i <= levels)
		{
			insertLevel(worldEntity, world,i);
			i++;
		}
		
		// World 1 must have at least one level for getChildByIndex(0); reload sets that button
		// unlocked whenever the current world is 1.
		if(world == 1)
		{
			
			((LevelButton) worldEntity.getChildByIndex(0)).setUnLock(false);
		}
		attachChild(worldEntity);

	}
	
	private void insertLevel(Entity pWorldEntity,int world,int level)
	{
		final LevelButton levelButton = new LevelButton(world, level,mNextLevelX, mNextLevelY, 80, 80); 
		levelButton.setListener(
				new ILevelButton() {
					
					@Override
					public void onClick(int world,int level) {
						
						// Taps on locked buttons do nothing; otherwise the previous highlight is
						// cleared before the new one is set.
						if(levelButton.isUnLock())
						{
							onClickLevel(world,level);	
							
							if(mSelectedLevelButton != null)
								mSelectedLevelButton.setSelected(false);
							mSelectedLevelButton = levelButton;
							mSelectedLevelButton.setSelected(true);

							
						}
					}
				});
		registerTouchArea(levelButton);
		pWorldEntity.attachChild(levelButton);
		
		// Each button advances X by its width plus 25, so 80-wide buttons sit at 40, 145, 250 and
		// so on; with screen width W the row wraps once X reaches W minus 105.
		mNextLevelX += levelButton.getWidth() + LEVEL_SPACE_X;
		
		// wrap to the next row when the next button would not fit
		if(BounceBallConstants.CAMERA_WIDTH - (levelButton.getWidth() + LEVEL_SPACE_X) <= mNextLevelX)
		{
			mNextLevelY += levelButton.getHeight() + LEVEL_SPACE_Y;
			mNextLevelX = LEVEL_START_X;
		}

		
		mFinalLevel++;
	}
	
	public void reload(int world)
	{
		// Worlds not inserted yet are skipped; world must be 1 or more for get(world-1).
		if(mLevelList.size() < world)
			return;
		
		Entity levelsEntity = mLevelList.get(world-1);
		
		int levelSize = levelsEntity.getChildCount();
			
		for(int i=0;i<levelSize;i++)
		{
			LevelButton pLevelButton = (LevelButton) levelsEntity.getChildByIndex(i);
			
			// Child i is level i+1 in the store, and a button is unlocked when isLock reports
			// false.
			pLevelButton.setUnLock(!GameData.getInstance().getSQL().isLock(world,i + 1));
			pLevelButton.setClearDifficulty(GameData.getInstance().getSQL().getClearType(world, i+1));
		}
		
		// This tests the current world, not the world argument.
		if(mCurrentWorld == 1)
			((LevelButton) levelsEntity.getChildByIndex(0)).setUnLock(true);
		
		GameData.getInstance().getSQL().close();
	}
	
	@Override
	public boolean cancelKeyDown() 
	{
		// Buttons snap to y 500 without animation before the world scene is requested; returning
		// true differs from the SceneEX default of false.
		mEasyButton.setPosition(mEasyButton.getX(), 500);
		mHardButton.setPosition(mHardButton.getX(), 500);
		
		if(mSelectedLevelButton != null)
		{
			mSelectedLevelButton.setSelected(false);
			mSelectedLevelButton = null;
		}
		BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE,SceneManager.SCENE_WORLD,0);
		return true;
	}
}
