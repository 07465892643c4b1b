/*
 * Caches integer effect settings from the "effect" shared preferences, each defaulting to 2 when
 * unset. reloadOption re-reads them and then applies the stored "global" value. The getters return
 * cached values without touching storage.
 */
package com.syvivel.data;

import android.content.Context;

public class OptionData {
	private Context mContext;
	private int mPlayerDieEffect;
	private int mStarEffect;
	private int mWeakEffect;
	private int mAsteroidEffect;
	private int mDashEffect;
	private int mDoubleJumpEffect;

	public OptionData(Context pContext) {
		mContext = pContext;
		reloadOption();
	}

	/**
	 * Each value is read separately. The last step passes the "global" setting to setGlobalEffect,
	 * which replaces all six values just read, so star = 1 with global = 2 leaves getStarEffect()
	 * at 2.
	 */
	public void reloadOption() {
		mPlayerDieEffect = mContext.getSharedPreferences("effect", 0).getInt(
				"playerdie", 2);
		mStarEffect = mContext.getSharedPreferences("effect", 0).getInt("star",
				2);
		mWeakEffect = mContext.getSharedPreferences("effect", 0).getInt("weak",
				2);
		mDashEffect = mContext.getSharedPreferences("effect", 0).getInt("dash",
				2);
		mDoubleJumpEffect = mContext.getSharedPreferences("effect", 0).getInt(
				"doublejump", 2);
		mAsteroidEffect = mContext.getSharedPreferences("effect", 0).getInt(
				"asteroid", 2);
		setGlobalEffect(mContext.getSharedPreferences("effect", 0).getInt(
				"global", 2));
	}

	/**
	 * Sets all six effect levels to one value in memory only, with nothing written back to
	 * preferences.
	 */
	public void setGlobalEffect(int effect) {
		mPlayerDieEffect = effect;
		mStarEffect = effect;
		mWeakEffect = effect;
		mAsteroidEffect = effect;
		mDashEffect = effect;
		mDoubleJumpEffect = effect;
	}

	public int getPlayerDieEffect() {
		return mPlayerDieEffect;
	}

	public int getStarEffect() {
		return mStarEffect;
	}

	public int getWeakEffect() {
		return mWeakEffect;
	}

	public int getAsteroidEffect() {
		return mAsteroidEffect;
	}

	public int getDashEffect() {
		return mDashEffect;
	}

	public int getDoubleJumpEffect() {
		return mDoubleJumpEffect;
	}
}
