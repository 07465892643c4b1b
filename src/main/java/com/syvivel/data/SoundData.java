/*
 * Loads the game's sound effects from assets once and plays them on request, gated by a sound
 * on/off flag from the "config" preferences. right, left and dash reuse the jump sound, and weak
 * reuses the collision sound. reload re-reads the flag after the setting changes.
 */
package com.syvivel.data;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.util.debug.Debug;

public class SoundData {
	private Engine mEngine;
	private Context mContext;

	private Sound mCollisionSound;
	private Sound mJumpSound;
	private Sound mStarSound;
	private Sound mDieSound;
	private Sound mButtonSound;
	private Sound mTickSound;

	private boolean soundMode;

	public SoundData(Engine pEngine, Context pContext) {
		mEngine = pEngine;
		mContext = pContext;

		// An IOException while loading is logged through Debug and not rethrown, so the
		// constructor still reaches the flag read below.
		try {
			mCollisionSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), mContext,
					"sound/normalCollision.ogg");
			mJumpSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), mContext, "sound/jump.ogg");
			mStarSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), mContext, "sound/star.ogg");

			mDieSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), mContext, "sound/die.ogg");
			mButtonSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), mContext, "sound/button.ogg");
			mTickSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), mContext, "sound/button.ogg");
		} catch (IOException e) {
			Debug.e(e);
		}
		// Sound defaults to on when the "sound" key has never been stored.
		soundMode = mContext.getSharedPreferences("config", 0).getBoolean(
				"sound", true);
	}

	public void reload() {
		soundMode = mContext.getSharedPreferences("config", 0).getBoolean(
				"sound", true);
	}

	public void collision() {
		if (soundMode) {
			// The rate is set before each play: 1.5 plays faster and 0.5 in jump plays slower,
			// while die and button keep the default rate.
			mCollisionSound.setRate(1.5f);
			mCollisionSound.play();
		}
	}

	public void jump() {
		if (soundMode) {
			mJumpSound.setRate(0.5f);
			mJumpSound.play();
		}
	}

	public void right() {
		jump();
	}

	public void left() {
		jump();
	}

	public void dash() {
		jump();
	}

	public void weak() {
		collision();
	}

	public void star() {
		if (soundMode) {
			mStarSound.setRate(1.5f);
			mStarSound.play();
		}
	}

	public void tick() {
		if (soundMode) {
			mTickSound.setRate(1.5f);
			mTickSound.play();
		}
	}

	public void die() {
		if (soundMode)
			mDieSound.play();
	}

	public void button() {
		if (soundMode)
			mButtonSound.play();
	}
}
