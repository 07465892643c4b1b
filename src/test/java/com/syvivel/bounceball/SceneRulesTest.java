package com.syvivel.bounceball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.syvivel.bounceball.object.Player;
import com.syvivel.bounceball.scene.LevelScene;
import com.syvivel.bounceball.scene.MainScene;
import com.syvivel.data.GameData;

import org.andengine.engine.camera.BoundCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the jobs rest on: the camera on a level wider than the screen, and how the scene manager changes scenes. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
	@Test
	public void wideLevelCameraStaysInBoundsChasesTheBallAfterDeathAndResetsOnExit() {
		final BounceBallActivity activity = Play.start();
		BounceBallActivity.sendMessage(1, SceneManager.SCENE_GAME, 102); // world 1 level 2 (40 tiles), Hard
		Play.idle(0.7);
		final BoundCamera camera = GameData.getInstance().getCamera();
		final Player ball = Play.map().getPlayer();
		// 40 tiles at 32 px give the 1280 px bound.
		assertEquals(1280, camera.getBoundsWidth(), 0.01f);
		assertEquals(0, camera.getXMin(), 0.01f); // the ball near x 100 is chased, the left bound holds

		Play.touch(MotionEvent.ACTION_DOWN, 200, 240); // off the left edge: the ball dies and comes back
		Play.idle(3);
		Play.touch(MotionEvent.ACTION_UP, 200, 240);
		Play.touch(MotionEvent.ACTION_DOWN, 600, 240);
		Play.idle(4);
		Play.touch(MotionEvent.ACTION_UP, 600, 240);
		// After the ball has run right, the camera has scrolled and keeps the ball centred.
		assertTrue(camera.getXMin() > 50);
		assertEquals(ball.getX() + 7, camera.getCenterX(), 2);

		final float x = ball.getX(); // the screen's left half steers left whatever the scroll
		Play.touch(MotionEvent.ACTION_DOWN, 300, 240);
		Play.idle(1);
		Play.touch(MotionEvent.ACTION_UP, 300, 240);
		assertTrue(ball.getX() < x - 20);

		Play.back(activity);
		assertTrue(Play.scene() instanceof LevelScene);
		// Leaving the game resets the camera to the left edge.
		assertEquals(0, camera.getXMin(), 0.01f);
	}

	@Test
	public void sceneChangeWaitsForTheHideIgnoresBackMeanwhileAndTheLastRequestWins() {
		final BounceBallActivity activity = Play.start();
		final MainScene main = (MainScene) Play.scene();
		// Two requests in a row; only the last one is shown, world 2's level select.
		BounceBallActivity.sendMessage(1, SceneManager.SCENE_WORLD, 0);
		BounceBallActivity.sendMessage(1, SceneManager.SCENE_LEVEL, 2);
		Play.idle(0.05); // the main menu takes 0.2 s to hide
		assertSame(main, Play.scene());
		Play.back(activity); // no current scene during the change: the main menu's Back does not finish
		assertFalse(activity.isFinishing());
		// Back was ignored, and the world select never appears.
		assertTrue(Play.scene() instanceof LevelScene);
		assertEquals(2, ((LevelScene) Play.scene()).getWorld());
	}
}
