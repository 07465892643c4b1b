/*
 * Owns one instance of each of the four game scenes and swaps which of them is the root scene's
 * child. change picks the target from a scene id, preparing the level or game scene from arg. It
 * then hides the previous scene and shows the target through their listener callbacks, while the
 * first change attaches the target at once. getCurrentScene returns null while a transition is
 * running.
 */
package com.syvivel.bounceball;

import com.syvivel.bounceball.scene.GameScene;
import com.syvivel.bounceball.scene.LevelScene;
import com.syvivel.bounceball.scene.MainScene;
import com.syvivel.bounceball.scene.SceneEX;
import com.syvivel.bounceball.scene.WorldScene;

import org.andengine.entity.scene.Scene;

public class SceneManager {
	public static final int SCENE_MAIN		= 1;
	public static final int SCENE_WORLD		= 2;
	public static final int SCENE_LEVEL		= 3;
	public static final int SCENE_GAME		= 4;
	
	private Scene mParentScene;	
	private MainScene mMainScene;
	private WorldScene mWorldScene;
	private LevelScene mLevelScene;
	private GameScene mGameScene;
	
	private SceneEX mCurrentScene;
	private SceneEX mLastScene;
	private SceneEX mTargetScene;
	
	public SceneManager(Scene pParentScene) {
		this.mParentScene = pParentScene;
		this.mMainScene = new MainScene();
		this.mWorldScene = new WorldScene();
		this.mLevelScene = new LevelScene();
		this.mGameScene = new GameScene();
		mCurrentScene = null;
		mLastScene = null;
	}
	
	public void change(int scene, int arg) {	
		// Callers see no current scene until the new one has finished showing; an unknown id
		// leaves it null and changes nothing else.
		mCurrentScene = null;	
		mTargetScene = null;		
		if(scene == SCENE_MAIN)
			mTargetScene = this.mMainScene;
		else if(scene == SCENE_WORLD) 
			mTargetScene = this.mWorldScene;				
		else if(scene == SCENE_LEVEL) {
			mTargetScene = this.mLevelScene;
			mLevelScene.setWorld(arg);
		}
		else if(scene == SCENE_GAME) {
			mTargetScene = this.mGameScene;
			// arg packs world*100+level, with 10000 added as a flag. E.g. 10305 gives world 3,
			// level 5 with true, and 305 gives the same with false. The game starts before the old
			// scene is hidden.
			if(10000<arg) {
				arg = arg-10000;
				this.mGameScene.start(arg/100, arg%100, true);
			}
			else
				this.mGameScene.start(arg/100, arg%100, false);
		}

		if(mTargetScene != null) {						
			// Each change keeps its own target, so a second change call before the callbacks
			// below run does not send them to the newer target.
			final SceneEX target = mTargetScene;
			if(mLastScene != null) {				
				mLastScene.hideScene(new IDefaultListener() {
					@Override
					public void started() {						
					}
					@Override
					public void finished() {						
						SceneManager.this.mParentScene.setChildScene(target);			
						target.showScene(new IDefaultListener() {
							@Override
							public void started() {
							}

							@Override
							public void finished() {
								SceneManager.this.mCurrentScene = target;	
								// mCurrentScene was just set to target, so mLastScene becomes
								// target as well.
								SceneManager.this.mLastScene = mCurrentScene;
							}					
						});
					}					
				});				
			}
			else {
				mParentScene.setChildScene(mTargetScene);
				mCurrentScene = mTargetScene;	
				mLastScene = mCurrentScene;
			}
		}
	}
	
	public SceneEX getCurrentScene() {
		return this.mCurrentScene;
	}
	
	public Scene getMain() {
		return this.mMainScene;
	}
	
	public Scene getWorld() {
		return this.mWorldScene;
	}
	
	public LevelScene getLevel() {
		return this.mLevelScene;
	}
	
	public Scene getGame() {
		return mGameScene;
	}
}
