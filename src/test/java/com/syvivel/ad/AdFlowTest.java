package com.syvivel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.data.GameData;
import com.telrilio.Show;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.daum.adam.publisher.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: the banner flow from the activity's start, through the level select and a game. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
	private BounceBallActivity activity;
	private ViewGroup frame;

	private void start() {
		// setup() runs the activity through resume. Three looper seconds let its start-up messages
		// run.
		activity = Robolectric.buildActivity(BounceBallActivity.class).setup().get();
		idle(3);
		// Banners are added to this first child of the content view.
		frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		BounceBallActivity.sendMessage(1, 3, 1); // world 1's level select, as WorldScene asks
		idle(2);
	}

	private void idle(int seconds) {
		// The main looper is paused under Robolectric; idleFor moves its clock and runs whatever
		// falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void tap(float x, float y) {
		// Action 0 then 1 is a press and a release (MotionEvent.ACTION_DOWN, ACTION_UP).
		GameData.getInstance().getEngine().onTouchEvent(0, x, y);
		GameData.getInstance().getEngine().onTouchEvent(1, x, y);
	}

	/** Level 1, then Easy or Hard; the game runs a moment. */
	private void play(boolean easy) {
		// Level 1 button. Then Easy at x 515 or Hard at x 685 once they have slid in.
		tap(80, 140);
		idle(1);
		tap(easy ? 515 : 685, 440);
		idle(2);
	}

	private void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(2);
	}

	/**
	 * Returns the first child of the type, or null if the frame holds none.
	 */
	private View child(Class<?> type) {
		for (int i = 0; i < frame.getChildCount(); i++)
			if (type.isInstance(frame.getChildAt(i)))
				return frame.getChildAt(i);
		return null;
	}

	/** Overrides level/episode1/1e.tmx with a copy whose map property `ad` is "false". */
	private void easyLevelWithoutAd() throws Exception {
		InputStream in = activity.getAssets().open("level/episode1/1e.tmx");
		// The "\\A" delimiter makes the whole stream a single token.
		String tmx = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		// replaceFirst puts the properties only right after the first <map ...> tag.
		tmx = tmx.replaceFirst("(<map[^>]*>)", "$1<properties><property name=\"ad\" value=\"false\"/></properties>");
		File apk = File.createTempFile("noad", ".zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// The entry sits under assets/, as in an APK, so the asset manager finds it at
			// level/episode1/1e.tmx.
			zip.putNextEntry(new ZipEntry("assets/level/episode1/1e.tmx"));
			zip.write(tmx.getBytes("UTF-8"));
		}
		activity.getAssets().addAssetPath(apk.getPath());
	}

	@Test
	public void admobBannerFollowsScenesAndLevelProperty() throws Exception {
		start();
		View banner = child(Show.class);
		assertNotNull("Admob banner added from the ad message", banner);
		assertEquals(View.VISIBLE, banner.getVisibility());

		easyLevelWithoutAd();
		play(true);
		// The banner is taken out of the frame, not just hidden. The same view comes back below.
		assertNull("ad=false level hides it", banner.getParent());
		back();
		play(false);
		assertEquals("Hard on a level with ads shows it", frame, banner.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		back();
		assertNull("leaving the game hides it", banner.getParent());
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanUsesAdamUntilThirdFailureThenAdmob() throws Exception {
		start();
		// With the ko locale no AdMob banner appears at start.
		assertNull(child(Show.class));
		play(false);
		View adam = child(AdView.class);
		assertNotNull("Ad@m shown by Hard", adam);
		assertEquals(View.VISIBLE, adam.getVisibility());

		idle(80); // two failed loads at its 40 s interval
		assertNull(child(Show.class));
		idle(40);
		// The private mAdam field is read by reflection to check that its view was dropped.
		java.lang.reflect.Field f = BounceBallActivity.class.getDeclaredField("mAdam");
		f.setAccessible(true);
		assertNull("destroyed after the third failure", ((Adam) f.get(activity)).getAdView());
		View banner = child(Show.class);
		assertNotNull("AdMob takes over", banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
