package com.syvivel.bounceball.object;

import com.syvivel.data.GameData;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;

/**
 * A 32x32 brick that blinks every BLINK_TIME seconds between solid (filled) and empty (border
 * only, the ball passes through). Solid it is a NormalBrick; width and height are not used.
 */
public class BlinkBrick extends NormalBrick {
	/**
	 * Each phase lasts 2 s, so a full solid-empty cycle takes 4 s.
	 */
	private static final float BLINK_TIME = 2f;

	protected Sprite mSprite;
	protected Sprite mSpriteFill;

	private TimerHandler mTimer;
	private boolean mOn;

	public BlinkBrick(int pX, int pY, int pWidth, int pHeight) {
		// setOn below relies on the body super() makes.
		super(pX, pY);

		mSprite = new Sprite(pX, pY, 32, 32, GameData.getInstance().getTexture().mBlinkBoder, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		// A child at (0, 0) of the border sprite, so it moves with it.
		mSpriteFill = new Sprite(0, 0, 32, 32, GameData.getInstance().getTexture().mBlinkFill, GameData.getInstance().getEngine().getVertexBufferObjectManager());
		mSprite.attachChild(mSpriteFill);
		attachChild(mSprite);

		// Starts solid; the first toggle, to empty, comes after 2 s.
		setOn(true);
		startTimer();
	}

	private void startTimer() {
		mTimer = new TimerHandler(BLINK_TIME, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				setOn(!mOn);
			}
		});
		registerUpdateHandler(mTimer);
	}

	/**
	 * Off, the body is inactive, so it neither collides nor blocks a laser beam.
	 */
	private void setOn(boolean pOn) {
		mOn = pOn;
		// Only the fill fades; the border stays visible.
		mSpriteFill.setAlpha(pOn ? 1 : 0);
		mBody.setActive(pOn);
		setWall(pOn);
	}

	@Override
	public void reset() {
		// Every life starts solid and on the same beat.
		unregisterUpdateHandler(mTimer);
		setOn(true);
		startTimer();
	}

	@Override
	public void remove() {
		// The timer stops first, so no toggle touches sprites being disposed.
		unregisterUpdateHandler(mTimer);
		mSprite.detachChildren();
		mSpriteFill.dispose();
		mSpriteFill = null;
		mSprite.detachSelf();
		mSprite.dispose();
		mSprite = null;
		super.remove();
	}
}
