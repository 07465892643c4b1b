package com.syvivel.bounceball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.syvivel.bounceball.gamemanager.GameMap;
import com.syvivel.data.GameData;

import java.time.Duration;

import org.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;

/** Drives the game as a player would: a fresh activity, looper time, touches through the engine, the back key. */
final class Play {
	static BounceBallActivity start() {
		final BounceBallActivity activity = Robolectric.buildActivity(BounceBallActivity.class).setup().get();
		// Three looper seconds let the activity's start-up messages run before the first touch.
		idle(3);
		return activity;
	}

	static void idle(final double pSeconds) {
		// Seconds become whole milliseconds, truncated: 0.05 gives 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	static void touch(final int pAction, final float pX, final float pY) {
		GameData.getInstance().getEngine().onTouchEvent(pAction, pX, pY);
	}

	static void tap(final float pX, final float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
		// 0.7 s outlasts the main menu's 0.2 s hide, so a tap that changes scene has finished
		// doing so.
		idle(0.7);
	}

	static void back(final BounceBallActivity pActivity) {
		pActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0.7);
	}

	static Scene scene() {
		// The current screen is the child scene of the engine's scene.
		return GameData.getInstance().getEngine().getScene().getChildScene();
	}

	/** The game scene's map (its children are two layers, then the map). */
	static GameMap map() {
		return (GameMap) scene().getChildByIndex(2);
	}
}
