/*
 * Process-wide holder for the engine, camera, physics world and the texture, font, sound, option
 * and database helpers, all reached through getInstance. init must run before any UI class is
 * built, because those constructors call getInstance().getEngine() and getFont(). Until init runs,
 * all these fields are null. Every helper is created in init from the same context and engine.
 */
package com.syvivel.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.badlogic.gdx.math.Vector2;
import com.syvivel.sql.SQL;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class GameData {
	private static GameData _Instance;
	private TextureData mTextureData;
	private FontData mFontData;
	private Engine mEngine;
	private PhysicsWorld mPhysicsWorld;
	private SoundData mSoundData;
	private Context mContext;
	private Activity mActivity;
	private OptionData mOptionData;
	private BoundCamera mCamera;
	private SQL mSQL;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GameData getInstance() {
		if (_Instance == null)
			_Instance = new GameData();
		return _Instance;
	}

	public void init(Activity pActivity, Context pContext, Engine pEngine,
			BoundCamera pCamera) {
		mActivity = pActivity;
		mContext = pContext;
		mEngine = pEngine;
		mCamera = pCamera;

		// Gravity is 23.12 along positive y, and the second argument, false, disallows sleeping
		// bodies.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 23.12f), false);
		// Textures, fonts and sounds are built here from the engine just stored, so their
		// constructors can use its managers.
		mTextureData = new TextureData(mContext, mEngine);
		mFontData = new FontData(mContext, mEngine);
		mSoundData = new SoundData(mEngine, mContext);

		mOptionData = new OptionData(mContext);
		mSQL = new SQL(mContext);
	}

	public Engine getEngine() {
		return mEngine;
	}

	public Context getContext() {
		return mContext;
	}

	public PhysicsWorld getPhysicsWorld() {
		return mPhysicsWorld;
	}

	public TextureData getTexture() {
		return mTextureData;
	}

	public FontData getFont() {
		return mFontData;
	}

	public SoundData getSound() {
		return mSoundData;
	}

	public OptionData getOption() {
		return mOptionData;
	}

	public BoundCamera getCamera() {
		return mCamera;
	}

	public SQL getSQL() {
		return mSQL;
	}

	/**
	 * Reads versionCode through the package manager. If the package name is not found, the stack
	 * trace is printed and 0 is returned.
	 */
	public int getVersion() {
		int nVersionCode = 0;
		PackageManager manager = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		try {
			PackageInfo packInfo = manager.getPackageInfo(packageName, 0);
			nVersionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return nVersionCode;
	}
}
