/*
 * Hosts the game: an AndEngine activity whose frame layout holds the render surface with a banner
 * view on top, and whose root scene gets its child scenes from SceneManager. Code on any thread
 * reaches the UI thread through the static sendMessage, and its handler routes scene changes,
 * finishing and ad control. At start the ad source is picked by display language: Korean gets
 * Adam, which asks for Admob over the same message path once it gives up, and any other language
 * gets Admob directly. onCreateScene plays the intro, converts the database on a first run, then
 * requests the main scene.
 */
package com.syvivel.bounceball;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syvivel.ad.Adam;
import com.syvivel.ad.Admob;
import com.syvivel.ad.IAd;
import com.syvivel.bounceball.define.BounceBallConstants;
import com.syvivel.bounceball.object.GameObjectPool;
import com.syvivel.bounceball.scene.GameScene;
import com.syvivel.bounceball.scene.ISceneChanger;
import com.syvivel.bounceball.scene.Intro;
import com.syvivel.bounceball.scene.LevelScene;
import com.syvivel.bounceball.scene.MainScene;
import com.syvivel.bounceball.scene.SceneEX;
import com.syvivel.bounceball.scene.WorldScene;
import com.syvivel.data.GameData;
import com.syvivel.sql.SQLConvertor;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class BounceBallActivity extends SimpleBaseGameActivity implements ISceneChanger,BounceBallConstants {	
	/**
	 * Bounds the view to CAMERA_WIDTH by CAMERA_HEIGHT from the origin; it is also handed to
	 * GameData.init.
	 */
	private BoundCamera mBoundCamera;
	private Scene mScene;

	/**
	 * Root view. The render surface is its first child and ad views are added after it, so they
	 * draw above the game.
	 */
	private FrameLayout mFrameLayout;
	
	private SceneManager mSceneManager;
	private MainScene mMainScene;
	private WorldScene mEpisodeSelect;
	private LevelScene mLevelSelector;
	private GameScene mGameScene;
	private int CurrentSceneID;
	
	/** Status Vars */
	private Toast mToast1;
	private Toast mToast2;	
	
	/** AD Setups */	
	private FrameLayout.LayoutParams mAdViewLayoutParams;
	private boolean mOnAdam;
	private boolean mOnAdmob;
	private boolean mOnAdpost;
	/**
	 * The language name in the device's own locale, so a Korean device yields the Korean name; the
	 * other two comparisons cover other spellings.
	 */
	private String mLocale;
	
	/**
	 * Created on the first AD message; later AD messages reuse it.
	 */
	private Admob mAdmob;
	private int mAdmobCount;

	/**
	 * Set only for Korean display languages.
	 */
	private Adam mAdam;
	private int mAdamCount;
	
	private int mAdpostCount;
	
	/**
	 * True once AD_ON has added the current ad view, so a second AD_ON does not add it again;
	 * AD_OFF and Adam's give-up clear it.
	 */
	private boolean mAdOn;
	
	/**
	 * The ad that AD_ON and AD_OFF act on: Adam at first on Korean devices, then Admob once an AD
	 * message has been handled.
	 */
	private IAd mCurrentIAd;
	private int mCurrentAdCount;
	
	/**
	 * Static so sendMessage can be called from anywhere, including the engine update thread. It is
	 * set in onCreateEngineOptions and cleared in onDestroy; without it sendMessage does nothing.
	 */
	private static Handler mHandler;	
	/** The handler this activity made, which mHandler holds until a newer activity sets its own. */
	private Handler mOwnHandler;
	
	@Override
	protected void onSetContentView() {		
		mFrameLayout = new FrameLayout(this);
		
        final FrameLayout.LayoutParams frameLayoutLayoutParams =
        		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
        
        // Ad views use these params: centred horizontally at the top, with the width replaced
        // below.
        mAdViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        
        mLocale = getResources().getConfiguration().locale.getDisplayLanguage();         
        if(mLocale.equals("한국어") || mLocale.equals("KOREAN") || mLocale.equalsIgnoreCase("ko")) {
        	 //대한민국 일 때        	       	 
      	  	mAdam = new Adam(this, new IDefaultListener(){
      			@Override
      			public void started() {
      			}
      			@Override
      			public void finished() {      				
      				// Adam has already taken its view out of the layout, so clearing this lets a
      				// later AD_ON add the Admob view.
      				mAdOn = false;
      				// fall back to Admob once Ad@m gives up
      				sendMessage(ADMOB_CREATE, AD_ADMOB, AD);
      			}	
      			  			
      		});
      	  	// Adam's view is not added here; it enters the layout only when an AD_ON message
      	  	// arrives.
      	  	mCurrentIAd = mAdam;
        }
        else {
        	// This relies on the handler made in onCreateEngineOptions already existing; without
        	// it sendMessage drops the request.
        	sendMessage(ADMOB_CREATE, AD_ADMOB, AD);
        } 
		
		// 350 dp converted to pixels at this screen's density, e.g. 525 px at density 1.5.
		final int adViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
		
		this.mAdViewLayoutParams.width = adViewWidth;
				
		// The surface is bound to the engine with this activity as renderer, then becomes the
		// frame layout's first child, beneath any ad view.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine,this);
        final FrameLayout.LayoutParams surfaceViewLayoutParams =
        		new FrameLayout.LayoutParams(super.createSurfaceViewLayoutParams());
        
        mFrameLayout.addView(this.mRenderSurfaceView,surfaceViewLayoutParams);
		this.setContentView(mFrameLayout,frameLayoutLayoutParams); 
	}
	
	@Override
    public EngineOptions onCreateEngineOptions() {
		mToast1 = Toast.makeText(this, "", Toast.LENGTH_LONG);
		mToast2 = Toast.makeText(this, "", Toast.LENGTH_LONG);
	    
		// Must run before onSetContentView sends its first ad message.
		this.createHandler();
		
		this.mBoundCamera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// true asks for full screen; FillResolutionPolicy stretches the camera's area over the
		// whole surface.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),this.mBoundCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        if(MultiTouch.isSupported(this)) {
        	MultiTouch.isSupportedDistinct(this);
        }
        return engineOptions;
	}
	
	@Override
	public void onCreateResources() {	
	}

	@Override
	public Scene onCreateScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());		
		this.mScene = new Scene();
		this.mScene.setBackground(new Background(1, 1, 1));		
		// GameData is set up with this activity, the engine and the camera before SceneManager
		// builds the scenes.
		GameData.getInstance().init(this,this,this.mEngine,this.mBoundCamera);
		
		// Scene Setups
		mSceneManager = new SceneManager(this.mScene);
		
		this.mEngine.runOnUpdateThread(new Runnable() {	public void run() {			
			// Thirteen worlds of 21 levels each are registered with the level scene on the
			// engine's update thread.
			mSceneManager.getLevel().insertWorld(1, 21);
			mSceneManager.getLevel().insertWorld(2, 21);
			mSceneManager.getLevel().insertWorld(3, 21);
			mSceneManager.getLevel().insertWorld(4, 21);
			mSceneManager.getLevel().insertWorld(5, 21);
			mSceneManager.getLevel().insertWorld(6, 21);
			mSceneManager.getLevel().insertWorld(7, 21);
			mSceneManager.getLevel().insertWorld(8, 21);
			mSceneManager.getLevel().insertWorld(9, 21);
			mSceneManager.getLevel().insertWorld(10, 21);
			mSceneManager.getLevel().insertWorld(11, 21);
			mSceneManager.getLevel().insertWorld(12, 21);
			mSceneManager.getLevel().insertWorld(13, 21);
		}});
		
		final Intro intro = new Intro();
		this.mScene.setChildScene(intro);
		
		this.mEngine.runOnUpdateThread(new Runnable() {	public void run() {			
			intro.showScene(new IDefaultListener() {
				@Override
				public void started() {
				}

				@Override
				public void finished() {
					try{
						// Pauses a second on the calling thread before moving on; an interrupt is
						// ignored.
						Thread.sleep(1000);
					}catch(Exception e){						
					}	
					
					final long start =  System.currentTimeMillis();
					/* DB Check And Rebuilding */
					if(GameData.getInstance().getSQL().mIsFirstCreated) {
						// The conversion runs only when the database was newly created on this
						// launch.
						mToast1.show();
						SQLConvertor.convert();					
						mToast2.show();
					}					
					final long finish = System.currentTimeMillis();
					
					// switch to the main scene
					sendMessage(SCENE_CHANGE, SceneManager.SCENE_MAIN, 0);
				}					
			});						
		}});
		
		// A touch that goes down on a touch area keeps being delivered to that area as it moves.
		this.mScene.setTouchAreaBindingOnActionDownEnabled(true);
				
		return this.mScene;
	}			
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}
	
	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}
		
	@Override 	
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) { 	
		boolean handled = false;
		// Back is always consumed and passed to the current scene's cancelKeyDown; the activity
		// finishes only through a GAME_DESTROY message.
		if(pKeyCode == KeyEvent.KEYCODE_BACK){	
			if(mSceneManager != null) {
				SceneEX curScene = mSceneManager.getCurrentScene();
				if(curScene != null) {
					curScene.cancelKeyDown();					
				}					
			}
			
			handled = true; 
		}else {
			// Other keys go to the base class, but false is returned whatever it reported.
			super.onKeyDown(pKeyCode, pEvent);
			handled = false;
		}
		
		return handled;
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy(); 
		
		// Each ad gets destroy before it is dropped; for Ad@m that stops its refresh timer.
		if(mAdam != null) {
			mAdam.destroy();
			mAdam = null;
		}
		
		if(mAdmob!= null){
			// Admob.destroy only clears its own reference.
			mAdmob.destroy();
			mAdmob =null;
		}

		/* Object Pool Destroy */
		GameObjectPool.destroy();
		
		// Queued messages would act on this dead activity, and the static handler would keep it:
		// both are dropped, but a newer activity's handler is left as it is.
		mOwnHandler.removeCallbacksAndMessages(null);
		if(mHandler == mOwnHandler)
			mHandler = null;
	}
	
	private void createHandler() {		
		// A Handler made with no looper binds to the creating thread's looper, so handleMessage
		// runs on the UI thread even when sendMessage is called from the update thread.
		mOwnHandler = mHandler = new Handler() {
			public void handleMessage(Message msg) {				
				// 1: change scene, 2: finish, 3: ad control
				if(msg.what == SCENE_CHANGE)
					mSceneManager.change(msg.arg1,msg.arg2);  
				else if(msg.what == GAME_DESTROY)
					finish();
				else if(msg.what == ADMOB_CREATE)	{
					// arg1 carries the ad system and arg2 the AD, AD_ON or AD_OFF flag.
					adHandler(msg.arg1,msg.arg2);					
				}
			}
		};
	}

	/**
	 * Posts what, arg1 and arg2 to the current activity's handler, where messages are handled in
	 * the order they were sent.
	 */
	public static void sendMessage(int what,int arg1,int arg2) {		
		// Does nothing before createHandler has run or after the activity is destroyed.
		final Handler handler = mHandler;
		if(handler == null)
			return;
		// obtainMessage takes a pooled Message with the three fields filled in.
		Message msg = handler.obtainMessage(what, arg1, arg2);
		handler.sendMessage(msg);		
	}
	
	// flag 3: set up Admob, 1: show the current ad, 2: remove the current ad
	private void adHandler(int adSystem, int flag) {	    	
    	if(flag == AD) {
			// Created once; a second AD message only points mCurrentIAd at the existing one.
			if(this.mAdmob == null){						 
	        	this.mAdmob = new Admob(this);  		        	
	        	if(mSceneManager != null) {
	        		SceneEX curScene = mSceneManager.getCurrentScene();					
					if((curScene instanceof GameScene)) {
						this.mAdmob.adView.setVisibility(View.VISIBLE);
					}
				}
	        	// Unlike Adam's view, this one is added at once, above the render surface.
	        	mFrameLayout.addView(this.mAdmob.adView,this.mAdViewLayoutParams);
			} 
			
			mCurrentIAd = mAdmob;
    	}
		else if(flag == AD_ON) {    			
    		// A view that has already been added is not added again until AD_OFF clears mAdOn.
    		if(mCurrentIAd != null && !this.mAdOn) { 
    			this.mAdOn = true;  
    			// Any exception here is swallowed, such as one from adding a view that already has
    			// a parent or a null view after Adam gave up.
    			try{
    				mFrameLayout.addView(this.mCurrentIAd.getAdView(),this.mAdViewLayoutParams);        	
    				this.mCurrentIAd.getAdView().setVisibility(View.VISIBLE); 
    			}catch(Exception e){
    				
    			}    			
    		}
		}
    	else if(flag == AD_OFF) {
    		// Removing the view takes it off screen, and clearing mAdOn lets the next AD_ON add it
    		// back.
    		if(mCurrentIAd != null) {
    			this.mAdOn = false;  
    			try{ 
	    			mCurrentIAd.getAdView().setVisibility(View.VISIBLE);
	    			mFrameLayout.removeView(this.mCurrentIAd.getAdView());
    			}catch(Exception e){
    				
    			}    			
    		}
    	}
    }
}
