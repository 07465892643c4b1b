package com.syvivel.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;

import com.syvivel.bounceball.BounceBallActivity;
import com.syvivel.data.GameData;
import com.syvivel.enc.t_protect;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: stage records in SQLite, the lock sign kept in t_protect, and the start's conversion of old preferences. */
@RunWith(RobolectricTestRunner.class)
public class StageRecordTest {
	@Test
	public void updateLevelInsertsThenUpdatesOneRow() {
		// A fresh Robolectric app has no table yet, so this open creates it.
		SQL sql = new SQL(RuntimeEnvironment.getApplication());
		assertTrue(sql.mIsFirstCreated);
		assertFalse(sql.existStage(2, 3));
		assertTrue(sql.isLock(2, 3)); // no row counts as locked
		assertEquals(0, sql.getClearType(2, 3));

		SQLStage stage = new SQLStage();
		stage.setWorld(2);
		stage.setLevel(3);
		stage.setLock(false);
		stage.setClearHard(true);
		stage.setDeathCount(4);
		sql.updateLevel(stage);
		assertTrue(sql.existStage(2, 3));
		assertFalse(sql.isLock(2, 3));
		// Clear type is easy 1 plus hard 2: hard only gives 2, both 3, easy only 1.
		assertEquals(2, sql.getClearType(2, 3));

		stage.setClearEasy(true);
		stage.setLock(true);
		sql.updateLevel(stage);
		// The second updateLevel replaces the row for this world and level instead of adding one.
		assertEquals(1, DatabaseUtils.queryNumEntries(sql.getReadableDatabase(), "stage", "_1=? and _2=?", new String[] {"2", "3"}));
		assertEquals(3, sql.getClearType(2, 3));
		assertTrue(sql.isLock(2, 3));
		// The death count stays 4, as first set.
		assertEquals(4, sql.getLevel(2, 3).getDeathCount());
		stage.setClearHard(false);
		sql.updateLevel(stage);
		assertEquals(1, sql.getClearType(2, 3));
		// World and level are not interchangeable keys.
		assertFalse(sql.existStage(3, 2));

		// a second open finds the table, so the start does not convert again; the rows stay
		SQL again = new SQL(RuntimeEnvironment.getApplication());
		assertFalse(again.mIsFirstCreated);
		assertTrue(again.existStage(2, 3));
	}

	@Test
	public void lockSignAndProtectedRoundTrip() {
		SQLStage stage = new SQLStage();
		assertTrue(stage.isLock()); // new stages start locked
		stage.setLock(false);
		assertFalse(stage.isLock());
		stage.setLock(true);
		assertTrue(stage.isLock());
		// AddValue adds, SetValue replaces and Init starts over: 7 + 35 = 42, and 5 - 1 = 4.
		t_protect value = new t_protect(7);
		value.AddValue(35);
		assertEquals(42, value.GetValue());
		value.SetValue(-9);
		assertEquals(-9, value.GetValue());
		value.Init(5);
		value.AddValue(-1);
		assertEquals(4, value.GetValue());
		assertEquals(4, value.GetDisplayValue());
	}

	@Test
	public void firstStartConvertsLevelLockPreferences() {
		// Written before the activity starts so the first start converts them; true marks an open
		// stage.
		RuntimeEnvironment.getApplication().getSharedPreferences("LevelLock", 0).edit()
				.putBoolean("lock_ep_1_2", true).putBoolean("lock_ep_1_3", true)
				.putBoolean("lock_ep_1_5", true).putBoolean("lock_ep_2_1", true).commit();
		Robolectric.buildActivity(BounceBallActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		SQL sql = GameData.getInstance().getSQL();
		// stages before the last open one of a world are cleared; the last open one is open, not cleared
		assertEquals(2, sql.getClearType(1, 1));
		assertEquals(2, sql.getClearType(1, 2));
		assertFalse(sql.isLock(1, 3));
		assertEquals(0, sql.getClearType(1, 3));
		// a world's reading stops at its first locked stage
		assertFalse(sql.existStage(1, 4));
		assertFalse(sql.existStage(1, 5));
		// World 2 reads 2_1 as open, finds no 2_2 and stops, so 2_1 is open but not cleared.
		assertFalse(sql.isLock(2, 1));
		assertEquals(0, sql.getClearType(2, 1));
		assertFalse(sql.existStage(2, 2));
	}
}
