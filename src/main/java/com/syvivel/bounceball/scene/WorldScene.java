/*
 * World picker: an invisible 4200-wide strip carries 13 world icons, and horizontal drags page it
 * 400 pixels at a time. A tap on an icon with no drag opens the level scene for that world. The
 * strip and the icons share mDragged. The strip sets it when a move pages it and clears it on up,
 * and an icon reads it on up to tell a tap from a drag.
 */
package com.syvivel.bounceball.scene;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.bounceball.SceneManager;
import com.syvivel.bounceball.define.BounceBallConstants;
import com.syvivel.data.GameData;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicInOut;

public class WorldScene extends SceneEX{

	
	private Sprite mSpriteWorld[];
	private Rectangle mSlide;
	/**
	 * True once a move in the current gesture has paged the strip; cleared on the strip's up
	 * action.
	 */
	private boolean mDragged;
	/**
	 * Down positions in local coordinates of the icon and of the strip; moves are measured against
	 * them with a 10-pixel threshold.
	 */
	private float mEpisodeTouchedX;
	private float mSlideTouchedX;
	// The page the strip rests on or is sliding to; a new page is counted from here, not from a
	// position in the middle of a slide.
	private float mSlidePageX;
	
	public WorldScene() 
	{
		GameData.getInstance().getTexture().loadWorld();
		
		Sprite tBG = new Sprite(0,0,BounceBallConstants.CAMERA_WIDTH,BounceBallConstants.CAMERA_HEIGHT, GameData.getInstance().getTexture().mWorldBackGround, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		tBG.setAlpha(0.5f);
		attachChild(tBG);
		
		Text selectWorldText = new Text(180,0,GameData.getInstance().getFont().getGame(),"选择一个世界",GameData.getInstance().getEngine().getVertexBufferObjectManager());
		attachChild(selectWorldText);
		
		
		// Moving this strip's X scrolls every icon together, since all icons are its children.
		mSlide = new Rectangle(0,150,4200,300,GameData.getInstance().getEngine().getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
				if(pSceneTouchEvent.isActionDown())
				{
					mSlideTouchedX = pTouchAreaLocalX;
				}
				else if(pSceneTouchEvent.isActionMove())
				{
					if(mDragged == false)
					{
						// Only the first qualifying move in a gesture triggers a page. mDragged
						// stays true until the up action resets it.
						mDragged = dragEpisode(pTouchAreaLocalX, pTouchAreaLocalY);
					}
				}
				else if(pSceneTouchEvent.isActionUp())
				{
					dragEpisodeEnd();
				}
				
				return true;
			}
		};
		mSlide.setAlpha(0.f);
		
		
		// 世界图标
		mSpriteWorld = new Sprite[13];
		for(int i=0;i<mSpriteWorld.length;i++)
		{	
			final int world = i+1;
			// Icons are 230 wide and 240 apart from x 200, so icon 13 starts at 3080 on the strip.
			mSpriteWorld[i] = new Sprite(i*240+200,0,230,230,GameData.getInstance().getTexture().mWorld[i],GameData.getInstance().getEngine().getVertexBufferObjectManager()){
				
				final int mWorld = world; 
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
				{
					// returning false lets the slide behind also receive the event
					if(pSceneTouchEvent.isActionDown())
					{
						mEpisodeTouchedX = pTouchAreaLocalX;
						return false;
					}
					else if(pSceneTouchEvent.isActionMove())
					{
						// Moves over 10 pixels pass the event on; smaller moves return true and
						// are consumed here.
						if(10.0f < Math.max(mEpisodeTouchedX, pTouchAreaLocalX)-Math.min(mEpisodeTouchedX, pTouchAreaLocalX))
							return false;
					}
					else if(pSceneTouchEvent.isActionUp())
					{
						// An up with no drag in this gesture is a tap and opens the level scene
						// for this 1-based world.
						if(mDragged == false)
						{
							GameData.getInstance().getSound().button();
							BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE, SceneManager.SCENE_LEVEL,mWorld);
						}
						return false;
					}
	
					return true;
				}
			};
			mSlide.attachChild(mSpriteWorld[i]);
			registerTouchArea(mSpriteWorld[i]);
		}
		
		registerTouchArea(mSlide);
		attachChild(mSlide);
	}
	
	private boolean dragEpisode(float touchedX, float touchedY)
	{
		// Moves of 10 pixels or less leave mDragged false, so a later move in the same gesture can
		// still page.
		if(10.0f < Math.max(mSlideTouchedX, touchedX)-Math.min(mSlideTouchedX, touchedX))
		{
			int dragX = 0;
			// A right drag adds 400 and a left drag subtracts 400; a target of 400 or more or of
			// -3000 or less keeps the current page, so pages run 0 to -2800, and a left drag from
			// -2800 gives -3200 and is refused.
			if( (int)(touchedX - mSlideTouchedX) > 0)
			{
				dragX = (int)(mSlidePageX+400);
				if(400 <= dragX)
				{
					dragX = (int)mSlidePageX;
				}
					
			}
			else
			{
				dragX = (int)(mSlidePageX-400);
				if(dragX <= -3000)
				{
					dragX = (int)mSlidePageX;
				}
			}
			// A slide still running is dropped, so only one modifier moves the strip.
			mSlide.clearEntityModifiers();
			// The move is registered even for a refused page, easing from the current X, and
			// mDragged is still set.
			mSlide.registerEntityModifier(new MoveXModifier(0.3f,mSlide.getX(),dragX,EaseCubicInOut.getInstance()));
			mSlidePageX = dragX;
			mDragged = true;
		}
		else
			mDragged = false;
		
		return mDragged;
	}
	
	private void dragEpisodeEnd()
	{
		mDragged = false;
	}

	@Override
	public boolean cancelKeyDown() 
	{
		BounceBallActivity.sendMessage(BounceBallConstants.SCENE_CHANGE, SceneManager.SCENE_MAIN,0);
		return true;
	}
	
	@Override
	public void showScene(final IDefaultListener pListener) {
		
		// Only finished() is called here, not started().
		pListener.finished();
	}
	
	@Override
	public void hideScene(final IDefaultListener pListener) {

		// A 0.1-second hold with alpha kept at 1.0 reports started and finished through the
		// modifier's callbacks.
		registerEntityModifier(new AlphaModifier(0.1f,1.0f,1.0f,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				pListener.started();
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pListener.finished();
				
			}
		}));
		
	}
}
