/*
 * Builds and loads the three fonts the UI draws with, each in its own bilinear-filtered texture
 * atlas: a bold system stroke font and two fonts read from TTF assets. All the work happens in the
 * constructor, which needs the engine's texture and font managers. Each font is loaded right after
 * it is created, so the getters return ready-to-use fonts.
 */
package com.syvivel.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontData {
	private Font mDefault;
	private Font mGame;
	private StrokeFont mStrokeFont;
	private Context mContext;
	private Engine mEngine;

	public FontData(Context pContext, Engine pEngine) {
		mContext = pContext;

		mEngine = pEngine;
		// The stroke font atlas is 256 by 256, while the two asset fonts below get 512 by 512
		// each.
		ITexture strokeOnlyFontTexture = new BitmapTextureAtlas(
				pEngine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Bold default typeface at size 28, antialiased, with white fill and a white stroke 3
		// pixels wide. The final false draws the fill as well as the stroke.
		mStrokeFont = new StrokeFont(pEngine.getFontManager(),
				strokeOnlyFontTexture, Typeface.create(Typeface.DEFAULT,
						Typeface.BOLD), 28, true, Color.WHITE, 3, Color.WHITE,
				false);

		mStrokeFont.load();

		ITexture fontTextureGame = new BitmapTextureAtlas(
				mEngine.getTextureManager(), 512, 512, TextureOptions.BILINEAR);

		// Game font from assets at size 40, antialiased white. The default font below uses another
		// asset at size 30.
		mGame = FontFactory.createFromAsset(mEngine.getFontManager(),
				fontTextureGame, mContext.getAssets(), "font/qarmic.ttf", 40,
				true, Color.WHITE);
		mGame.load();

		ITexture fontTextureDefault = new BitmapTextureAtlas(
				mEngine.getTextureManager(), 512, 512, TextureOptions.BILINEAR);

		mDefault = FontFactory.createFromAsset(mEngine.getFontManager(),
				fontTextureDefault, mContext.getAssets(), "font/gilc.ttf", 30,
				true, Color.WHITE);
		mDefault.load();
	}

	public StrokeFont getStroke() {
		return mStrokeFont;
	}

	public Font getDefault() {
		return mDefault;
	}

	public Font getGame() {
		return mGame;
	}
}
