/*
 * Shows a logo centred on a white background, loading the intro textures first; showing and hiding
 * run no transition and report completion within the same call.
 */
package com.syvivel.bounceball.scene;

import com.syvivel.bounceball.IDefaultListener;
import com.syvivel.bounceball.define.BounceBallConstants;
import com.syvivel.data.GameData;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;

public class Intro extends SceneEX implements BounceBallConstants
{	
	private Sprite	  mSpriteLogo;
	private Sprite	  mSpriteGRB;
	
	public Intro()
	{
		// RGB in the 0 to 1 range, so 1, 1, 1 is white.
		setBackground(new Background(1,1,1));		
		GameData.getInstance().getTexture().loadIntro();
		// Centred on 400, 240, so a 200 by 100 logo would be placed at 300, 190.
		mSpriteLogo = new Sprite(400-GameData.getInstance().getTexture().mLogo.getWidth()/2,240-GameData.getInstance().getTexture().mLogo.getHeight()/2,GameData.getInstance().getTexture().mLogo,GameData.getInstance().getEngine().getVertexBufferObjectManager());
		attachChild(mSpriteLogo);
	}

	@Override
	public void showScene(IDefaultListener pListener)
	{
		// started() is always called before finished(), at once in the same call.
		pListener.started();
		pListener.finished();
	}

	@Override
	public void hideScene(IDefaultListener pListener)
	{
		// Hiding works like showScene(), with no fade or delay.
		pListener.started();
		pListener.finished();
	}
}
