package com.syvivel.bounceball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.syvivel.bounceball.object.Player;
import com.syvivel.bounceball.scene.GameScene;
import com.syvivel.bounceball.scene.LevelScene;
import com.syvivel.bounceball.scene.MainScene;
import com.syvivel.bounceball.scene.WorldScene;
import com.syvivel.bounceball.ui.LevelButton;
import com.syvivel.data.GameData;
import com.syvivel.data.SoundData;
import com.syvivel.sql.SQL;

import java.lang.reflect.Field;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2-5: main menu, world select, level select and playing world 1 level 1, from the activity's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndPlayTest {
	// Screen points: the main menu buttons (270x80 at y 165/275/385); below, world 1 on the unscrolled
	// strip (300,250), levels 1 and 2 (80,140)/(185,140), Easy/Hard once slid in (510,440)/(680,440).
	private static final float MENU_X = 100, PLAY_Y = 205, SOUND_Y = 315, EFFECT_Y = 425;

	@Test
	public void mainMenuTogglesSettingsPlaysAndBackFinishes() throws Exception {
		final BounceBallActivity activity = Play.start();
		final MainScene main = (MainScene) Play.scene();
		// The main menu's children 2 and 3 are the sound and effect buttons.
		final Entity sound = (Entity) main.getChildByIndex(2), effect = (Entity) main.getChildByIndex(3);
		final SharedPreferences config = activity.getSharedPreferences("config", 0);
		final Field soundMode = SoundData.class.getDeclaredField("soundMode");
		soundMode.setAccessible(true);

		// Sound off writes false to the "config" prefs and dims the button and its first child to
		// half alpha.
		Play.tap(MENU_X, SOUND_Y);
		assertFalse(config.getBoolean("sound", true));
		assertFalse(soundMode.getBoolean(GameData.getInstance().getSound()));
		assertEquals(0.5f, sound.getAlpha(), 0.01f);
		assertEquals(0.5f, ((Entity) sound.getChildByIndex(0)).getAlpha(), 0.01f);
		Play.tap(MENU_X, SOUND_Y);
		assertTrue(config.getBoolean("sound", false));
		assertTrue(soundMode.getBoolean(GameData.getInstance().getSound()));
		assertEquals(1f, sound.getAlpha(), 0.01f);

		// Each tap steps the effect level 1, then 0, then wraps to 2. Alpha follows in thirds:
		// 0.66, 0.33, 1.
		final int[] levels = {1, 0, 2};
		final float[] alphas = {0.66f, 0.33f, 1f};
		for(int i = 0; i < levels.length; i++) {
			Play.tap(MENU_X, EFFECT_Y);
			assertEquals(levels[i], activity.getSharedPreferences("effect", 0).getInt("global", -1));
			assertEquals(levels[i], GameData.getInstance().getOption().getStarEffect());
			assertEquals(alphas[i], effect.getAlpha(), 0.01f);
		}

		Play.tap(MENU_X, PLAY_Y);
		assertTrue(Play.scene() instanceof WorldScene);
		Play.back(activity);
		assertTrue(Play.scene() instanceof MainScene);
		assertFalse(activity.isFinishing());
		// Back on the main menu is the only Back that finishes the activity.
		Play.back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void worldStripPagesWithinLimitsAndTapOpensWorld() {
		final BounceBallActivity activity = Play.start();
		Play.tap(MENU_X, PLAY_Y);
		final WorldScene worlds = (WorldScene) Play.scene();
		final IEntity strip = worlds.getChildByIndex(2);

		// A page is 400 px. Dragging right on the first page stays at 0.
		assertEquals(0, drag(strip, 150), 0.01f);
		assertEquals(-400, drag(strip, -150), 0.01f);
		Play.touch(MotionEvent.ACTION_DOWN, 400, 420); // swiped again while the first page still slides
		Play.touch(MotionEvent.ACTION_MOVE, 250, 420);
		Play.touch(MotionEvent.ACTION_UP, 250, 420);
		Play.idle(0.1);
		// The swipe made mid-slide still counted, so this drag lands on the fourth page (-1200).
		assertEquals(-1200, drag(strip, -150), 0.01f);
		for(int i = 0; i < 8; i++) {
			drag(strip, -150);
		}
		// Eight more drags stop at -2800, the eighth and last page.
		assertEquals(-2800, strip.getX(), 0.01f);
		assertTrue(Play.scene() instanceof WorldScene);

		Play.tap(400, 250); // world 13 sits at x 280..510 on the last page
		assertTrue(Play.scene() instanceof LevelScene);
		assertEquals(13, ((LevelScene) Play.scene()).getWorld());

		Play.back(activity);
		assertTrue(Play.scene() instanceof WorldScene);
		Play.back(activity);
		assertTrue(Play.scene() instanceof MainScene);
	}

	/** A drag below the world icons, on the strip only. */
	private static float drag(final IEntity pStrip, final float pDX) {
		// y 420 is below the world icons, so a drag never opens a world.
		Play.touch(MotionEvent.ACTION_DOWN, 400, 420);
		Play.touch(MotionEvent.ACTION_MOVE, 400 + pDX, 420);
		Play.touch(MotionEvent.ACTION_UP, 400 + pDX, 420);
		// Half a second lets the page slide finish before x is read.
		Play.idle(0.5);
		return pStrip.getX();
	}

	@Test
	public void levelSelectShowsLocksAndStartsEasyOrHard() {
		final BounceBallActivity activity = Play.start();
		Play.tap(MENU_X, PLAY_Y);
		Play.tap(300, 250);
		final LevelScene levels = (LevelScene) Play.scene();
		assertEquals(1, levels.getWorld());
		final IEntity easy = levels.getChildByIndex(2);
		assertFalse(button(levels, 1).getParent().isDisposed()); // the shown world is kept, not disposed
		assertTrue(button(levels, 1).isUnLock());
		assertFalse(button(levels, 2).isUnLock());

		Play.tap(185, 140); // locked level 2
		// A locked level leaves Easy at y 500. Level 1 slides it up to 410.
		assertEquals(500, easy.getY(), 0.01f);
		Play.tap(80, 140);
		assertEquals(410, easy.getY(), 0.01f);
		Play.tap(680, 440); // Hard
		assertTrue(Play.scene() instanceof GameScene);
		// Hard loads 1.tmx, 25 tiles wide with 3 stars. Easy loads 1e.tmx with 2 stars.
		assertEquals(25, Play.map().getWidth());
		assertEquals(3, Play.map().getTotalStar()); // 1.tmx

		Play.back(activity);
		assertTrue(Play.scene() instanceof LevelScene);
		Play.tap(80, 140);
		Play.tap(510, 440); // Easy
		assertTrue(Play.scene() instanceof GameScene);
		assertEquals(2, Play.map().getTotalStar()); // 1e.tmx

		Play.back(activity);
		// Two Backs: game to level select, then level select to world select.
		Play.back(activity);
		assertTrue(Play.scene() instanceof WorldScene);
	}

	/** The shown world's buttons: the last child of the level scene, level 1 first. */
	private static LevelButton button(final LevelScene pLevels, final int pLevel) {
		// The shown world must stay the last child. Level n is its child n-1.
		final Entity world = (Entity) pLevels.getChildByIndex(pLevels.getChildCount() - 1);
		return (LevelButton) world.getChildByIndex(pLevel - 1);
	}

	@Test
	public void playLevelOneBouncesSteersDiesAndClears() {
		final BounceBallActivity activity = Play.start();
		Play.tap(MENU_X, PLAY_Y);
		Play.tap(300, 250);
		Play.tap(80, 140);
		Play.tap(680, 440); // world 1 level 1, Hard
		final Player ball = Play.map().getPlayer();

		// top starts at the screen height and bottom at 0, so the first sample sets both. Sampling
		// runs every 0.05 s for 2 s.
		float top = 480, bottom = 0;
		for(int i = 0; i < 40; i++) {
			Play.idle(0.05);
			top = Math.min(top, ball.getY());
			bottom = Math.max(bottom, ball.getY());
		}
		assertEquals(448 - 14, bottom, 3); // rests on the floor row, then jumps up again
		assertTrue(bottom - top > 30);

		final float startX = ball.getX();
		Play.touch(MotionEvent.ACTION_DOWN, 200, 240); // left half
		Play.idle(0.5);
		assertTrue(ball.getX() < startX - 20);
		boolean died = false;
		for(int i = 0; i < 50; i++) { // off the left edge and below the screen: the ball is taken away, then put back
			Play.idle(0.05);
			died |= ball.getSprite() == null;
		}
		Play.touch(MotionEvent.ACTION_UP, 200, 240);
		assertTrue(died);
		// The ball comes back within 1 px of its start x.
		assertEquals(startX, ball.getX(), 1);
		assertTrue(ball.getY() < 448);

		Play.touch(MotionEvent.ACTION_DOWN, 600, 240); // right half, through all three stars
		Play.idle(0.5);
		assertTrue(ball.getX() > startX + 20);
		// Six more seconds reach the end of the level.
		Play.idle(6);
		Play.touch(MotionEvent.ACTION_UP, 600, 240);
		final SQL sql = GameData.getInstance().getSQL();
		// A Hard clear records type 2, unlocks level 2 and goes straight into it.
		assertEquals(2, sql.getClearType(1, 1));
		assertFalse(sql.isLock(1, 2));
		assertTrue(Play.scene() instanceof GameScene);
		assertEquals(40, Play.map().getWidth()); // level 2 started

		Play.back(activity);
		final LevelScene levels = (LevelScene) Play.scene();
		assertEquals(1, levels.getWorld());
		assertTrue(button(levels, 2).isUnLock());
		assertEquals(1f, ((Entity) button(levels, 1).getChildByIndex(3)).getAlpha(), 0.01f); // the Hard clear label
	}
}
