/*
 * Main menu with three buttons sharing one texture: play, background sound, and effect level. Play
 * posts a change to the world scene. The sound button flips a boolean in the "config" preferences
 * and reloads sound. The effect button cycles an int in the "effect" preferences and passes it to
 * the options. Each toggle shows its state through its alpha, set from saved preferences at
 * construction and again on each tap. The back key posts GAME_DESTROY.
 */
package com.syvivel.bounceball.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.bounceball.SceneManager;
import com.syvivel.bounceball.define.BounceBallConstants;
import com.syvivel.bounceball.ui.TextEX;
import com.syvivel.data.GameData;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class MainScene extends SceneEX{
	
	/**
	 * Play sits at y 165; the sound and effect buttons go 110 below the one above, at 275 and 385.
	 */
	final int PLAY_Y = 165;
	final int SOUND_Y = 275;
	private Sprite mButtonPlay;
	private TextEX mTextPlay;
	private Sprite mButtonSound;
	private TextEX mTextSound;
	private Sprite mButtonEffect;
	private TextEX mTextEffect;
	
	public MainScene() 
	{
		
		GameData.getInstance().getTexture().loadMain();
		VertexBufferObjectManager pVertex = GameData.getInstance().getEngine().getVertexBufferObjectManager();
		Sprite mainBG = new Sprite(0,0,BounceBallConstants.CAMERA_WIDTH,BounceBallConstants.CAMERA_HEIGHT,GameData.getInstance().getTexture().mMainBackGround,pVertex);
		attachChild(mainBG);

		mButtonPlay = new Sprite(0, PLAY_Y, GameData.getInstance().getTexture().mButton,GameData.getInstance().getEngine().getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				// Only the down action acts, but every action returns true, so the touch is
				// consumed.
				if(pSceneTouchEvent.isActionDown())
				{
					GameData.getInstance().getSound().button();
					BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE, SceneManager.SCENE_WORLD, 0);
				}
				return true;
			}
		};
		
		this.registerTouchArea(mButtonPlay);
		attachChild(mButtonPlay);
	
		// Labels are children of their sprites, so the (45, 15) offset is relative to the button.
		mTextPlay = new TextEX(45,15,GameData.getInstance().getFont().getGame(),"开始");
		mTextPlay.setColor(0, 0, 0);
		mButtonPlay.attachChild(mTextPlay);
	
		// 背景声音
		mButtonSound = new Sprite(0, mButtonPlay.getY() + 110, GameData.getInstance().getTexture().mButton,GameData.getInstance().getEngine().getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.isActionDown())
				{
					SharedPreferences psp = GameData.getInstance().getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
					// bSound holds the value before the flip, and a missing key counts as on; the
					// commit is written before the sound is reloaded and the click played.
					boolean bSound = psp.getBoolean("sound", true);
					
					SharedPreferences.Editor editor = psp.edit();
					editor.putBoolean("sound", !bSound);
					editor.commit();
					
					// An old value of off means sound is now on, so full alpha; otherwise button
					// and label dim to 0.5.
					if(bSound == false)
					{
						this.setAlpha(1.0f);
						mTextSound.setAlpha(1.0f);
					}
					else 
					{
						this.setAlpha(0.5f);
						mTextSound.setAlpha(0.5f);
					}
					
					GameData.getInstance().getSound().reload();
					GameData.getInstance().getSound().button();
				}
				return true;
			}
		};
				
		SharedPreferences pspConfig = GameData.getInstance().getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		this.registerTouchArea(mButtonSound);
		attachChild(mButtonSound);
		
		mTextSound = new TextEX(45,15,GameData.getInstance().getFont().getGame(),"背景音");
		mTextSound.setColor(0, 0, 0);
		mButtonSound.attachChild(mTextSound);
		
		// Construction reads the same key and default, dimming to 0.33 when sound is off.
		boolean bSound = pspConfig.getBoolean("sound", true);
		if(bSound == false)
		{
			this.mButtonSound.setAlpha(0.33f);
			this.mTextSound.setAlpha(0.33f);
		}
		
		// 음향효과
		mButtonEffect = new Sprite(0, mButtonSound.getY() + 110, GameData.getInstance().getTexture().mButton,GameData.getInstance().getEngine().getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.isActionDown())
				{
					SharedPreferences psp = GameData.getInstance().getContext().getSharedPreferences("effect", Context.MODE_PRIVATE);
					// The level cycles 2, 1, 0, then 2 again: a stored 0 becomes -1 and wraps to
					// 2, and a missing key starts at 2.
					int effect = psp.getInt("global",2);
					
					SharedPreferences.Editor editor = psp.edit();
					effect--;
					if(effect < 0)
						effect = 2;
					editor.putInt("global",effect);
					editor.commit();
					
					// Alpha tracks the level: 2 gives 1.0, 1 gives 0.66 and 0 gives 0.33.
					if(effect == 2)
					{
						setAlpha(1.0f);
						mTextEffect.setAlpha(1.0f);
					}
					else if(effect == 1)
					{
						setAlpha(0.66f);
						mTextEffect.setAlpha(0.66f);
					}
					else
					{
						setAlpha(0.33f);
						mTextEffect.setAlpha(0.33f);
					}
					
					GameData.getInstance().getOption().setGlobalEffect(effect);
					GameData.getInstance().getSound().button();
				}
				return true;
			}
		};
		registerTouchArea(mButtonEffect);
		attachChild(mButtonEffect);
		mTextEffect = new TextEX(45,15,GameData.getInstance().getFont().getGame(),"音效");
		mTextEffect.setColor(0, 0, 0);
		mButtonEffect.attachChild(mTextEffect);
		
		SharedPreferences pspEffect = GameData.getInstance().getContext().getSharedPreferences("effect", Context.MODE_PRIVATE);
		// Same mapping as the tap handler, applied to the saved level when the scene is built.
		int effect = pspEffect.getInt("global", 2);
		if(effect == 2)
		{
			mButtonEffect.setAlpha(1.0f);
			mTextEffect.setAlpha(1.0f);
		}
		else if(effect == 1)
		{
			mButtonEffect.setAlpha(0.66f);
			mTextEffect.setAlpha(0.66f);
		}
		else
		{
			mButtonEffect.setAlpha(0.33f);
			mTextEffect.setAlpha(0.33f);
		}
		

		
	}
	
	@Override
	public void showScene(final IDefaultListener pListener) {
		// No transition: both callbacks fire at once.
		pListener.started();
		
		pListener.finished();
	}
	
	@Override
	public void hideScene(final IDefaultListener pListener) {
		// Alpha runs from 1.0 to 1.0, so nothing visibly fades; the modifier only spaces
		// finished() 0.2 seconds after started().
		registerEntityModifier(new AlphaModifier(0.2f,1.0f,1.0f,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				pListener.started();
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				pListener.finished();
			}
		}));
	}
	
	@Override
	public boolean cancelKeyDown() 
	{
		BounceBallActivity.sendMessage(BounceBallConstants.GAME_DESTROY, 0, 0);
		return true;
	}
	
	
}
