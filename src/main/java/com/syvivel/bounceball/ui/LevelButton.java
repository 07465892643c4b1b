/*
 * A level-select tile that draws the level texture with either a lock icon or the level number,
 * plus at most one clear-difficulty label. On touch-down it reports its world and level numbers to
 * an ILevelButton. setUnLock decides whether the lock or the number shows, setSelected makes the
 * number blink through TextEX, and setClearDifficulty picks the label. All textures, fonts and
 * buffers come from GameData.
 */
package com.syvivel.bounceball.ui;

import com.syvivel.data.GameData;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class LevelButton extends Sprite {
	private int mWorldNumber;
	private int mLevelNumber;
	private TextEX mTextLevel;
	private Sprite mSpriteLock;
	private ILevelButton mListener;
	private boolean mUnLock;
	private Text mTextEasy;
	private Text mTextHard;
	private Text mTextPerfect;

	public LevelButton(int worldNumber, int levelNumber, float x, float y,
			float width, float height) {
		super(x, y, width, height, GameData.getInstance().getTexture().mLevel,
				GameData.getInstance().getEngine()
						.getVertexBufferObjectManager());

		mWorldNumber = worldNumber;
		mLevelNumber = levelNumber;
		mUnLock = false;

		float tx = getWidth() / 2.0f
				- GameData.getInstance().getFont().getStroke().getLineHeight()
				/ 2.0f;
		if (mLevelNumber < 10) {
			tx = getWidth() / 2.0f - 5;
		}
		// The number is drawn at the fixed local offset (7, 7) in the stroke font.
		mTextLevel = new TextEX(7, 7, GameData.getInstance().getFont()
				.getStroke(), "" + mLevelNumber);
		attachChild(mTextLevel);

		mSpriteLock = new Sprite(15, 15, 49, 56, GameData
				.getInstance().getTexture().mLevelLock, GameData.getInstance()
				.getEngine().getVertexBufferObjectManager());
		attachChild(mSpriteLock);

		// The three difficulty labels share position (7, 40) and start fully transparent, so they
		// never overlap visibly while setClearDifficulty keeps at most one shown.
		mTextEasy = new Text(7, 40, GameData.getInstance().getFont()
				.getDefault(), "简单", GameData.getInstance().getEngine()
				.getVertexBufferObjectManager());
		attachChild(mTextEasy);
		mTextEasy.setAlpha(0);

		mTextHard = new Text(7, 40, GameData.getInstance().getFont()
				.getDefault(), "困难", GameData.getInstance().getEngine()
				.getVertexBufferObjectManager());
		attachChild(mTextHard);
		mTextHard.setAlpha(0);

		mTextPerfect = new Text(7, 40, GameData.getInstance().getFont()
				.getDefault(), "完美", GameData.getInstance().getEngine()
				.getVertexBufferObjectManager());
		attachChild(mTextPerfect);
		mTextPerfect.setAlpha(0);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// This fires on every touch-down whatever the lock state, and callers can check isUnLock.
		// Returning true marks the event as handled.
		if (pSceneTouchEvent.isActionDown()) {
			if (mListener != null)
				mListener.onClick(mWorldNumber, mLevelNumber);
		}
		return true;
	}

	public void setListener(ILevelButton pListener) {
		mListener = pListener;
	}

	/**
	 * When locked, the lock icon shows and the number is hidden. When unlocked, the reverse holds.
	 * The flag is kept for isUnLock.
	 */
	public void setUnLock(boolean flag) {
		mUnLock = flag;
		if (mUnLock) {
			mSpriteLock.setAlpha(0.0f);
			mTextLevel.setAlpha(1.0f);
		} else {
			mSpriteLock.setAlpha(1.0f);
			mTextLevel.setAlpha(0.0f);
		}
	}

	public boolean isUnLock() {
		return mUnLock;
	}

	public void setSelected(boolean flag) {
		mTextLevel.setBlink(flag);
	}

	/**
	 * All three labels are hidden first. Then 1, 2 or 3 reveals easy, hard or perfect, and any
	 * other value, such as 0, leaves all three hidden.
	 */
	public void setClearDifficulty(int value) {
		mTextEasy.setAlpha(0);
		mTextHard.setAlpha(0);
		mTextPerfect.setAlpha(0);
		if (value == 1)
			mTextEasy.setAlpha(1);
		else if (value == 2)
			mTextHard.setAlpha(1);
		else if (value == 3)
			mTextPerfect.setAlpha(1);
	}

}
