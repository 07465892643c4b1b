package com.syvivel.bounceball.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.data.GameData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: an ImageButton on a scene fires its own listener once per press on it, through the engine's touch path. */
@RunWith(RobolectricTestRunner.class)
public class ImageButtonTest {
	@Test
	public void touchDownOnButtonFiresListener() {
		Robolectric.buildActivity(BounceBallActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Engine engine = GameData.getInstance().getEngine();

		final List<Button> clicked = new ArrayList<Button>();
		// Placed at 300, 200, 100 wide and 50 high.
		ImageButton button = new ImageButton("Go", GameData.getInstance().getTexture().mPlayer, 300, 200, 100, 50);
		button.setListener(clicked::add);
		Scene scene = new Scene();
		scene.attachChild(button);
		// AndEngine hands touches only to registered touch areas; attaching alone would not fire
		// the listener.
		scene.registerTouchArea(button);
		engine.setScene(scene);

		engine.onTouchEvent(MotionEvent.ACTION_DOWN, 350, 220); // the button sits 90 left of the x asked for
		assertEquals(0, clicked.size());
		engine.onTouchEvent(MotionEvent.ACTION_DOWN, 250, 220);
		engine.onTouchEvent(MotionEvent.ACTION_UP, 250, 220);
		// Exactly one entry after a down and an up: one press fires once, not twice.
		assertEquals(List.of(button), clicked);
	}
}
