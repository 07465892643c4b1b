package com.syvivel.bounceball;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvivel.bounceball.scene.MainScene;
import com.syvivel.data.GameData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1, and the README's start command: the launcher activity runs through the intro to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startReachesMainMenu() {
		ActivityController<BounceBallActivity> controller = Robolectric.buildActivity(BounceBallActivity.class).setup();
		System.out.println("started: " + controller.get().getClass().getName());
		// Three seconds on the paused main looper lets the intro's timed steps run; without it the
		// child scene would still be the intro.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Object current = GameData.getInstance().getEngine().getScene().getChildScene();
		System.out.println("reached: " + current.getClass().getSimpleName());
		assertTrue(current instanceof MainScene);
		// Only a start that has run through shows world 1 level 1 in SQLite, so this ties the
		// start to the stage records.
		assertTrue(GameData.getInstance().getSQL().existStage(1, 1));
	}
}
