package com.syvivel.bounceball.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.data.GameData;

import java.time.Duration;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: AnimationEntity attaches its sprite where asked, plays the strip once and then detaches it. */
@RunWith(RobolectricTestRunner.class)
public class AnimationEntityTest {
	@Test
	public void playRunsOnceThenDetaches() {
		Robolectric.buildActivity(BounceBallActivity.class).setup();
		// Waits out the intro so the engine, its scene and the loaded textures exist before the
		// entity is built.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Engine engine = GameData.getInstance().getEngine();
		Scene scene = engine.getScene();

		AnimationEntity animation = new AnimationEntity(scene, engine);
		AnimatedSprite sprite = animation.createAnimation(0, 0, scene, GameData.getInstance().getTexture().mAniJump);
		animation.play(120, 60, false);
		assertSame(scene, sprite.getParent());
		// The position comes from play, not from the 0, 0 given to createAnimation.
		assertEquals(120, sprite.getX(), 0);
		assertEquals(60, sprite.getY(), 0);

		// four frames of 50 ms, then the detach waits for the next update
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// No parent left means the sprite detached itself, with no removal from the test.
		assertFalse(sprite.hasParent());
	}
}
