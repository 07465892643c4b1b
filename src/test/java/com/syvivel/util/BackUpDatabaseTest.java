package com.syvivel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.syvivel.sql.SQL;
import com.syvivel.sql.SQLStage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 8: Backup copies the stage database, behind a 1024-byte signature block, to external storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackUpDatabaseTest.DeviceDataDir.class)
public class BackUpDatabaseTest {
	/**
	 * Static because the shadow method is static; set before Backup runs.
	 */
	static File sDataDir;

	/** The device's data directory, holding each app's data under data/<package> as on a phone. */
	@Implements(Environment.class)
	public static class DeviceDataDir extends ShadowEnvironment {
		@Implementation
		protected static File getDataDirectory() {
			return sDataDir;
		}
	}

	@Test
	public void backupWritesSignedCopyToExternalStorage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SQL sql = new SQL(app);
		SQLStage stage = new SQLStage();
		stage.setWorld(1);
		stage.setLevel(1);
		sql.updateLevel(stage);
		// Closed so the database file is complete on disk before it is copied.
		sql.close();
		sDataDir = Files.createTempDirectory("device").toFile();
		Files.createDirectories(sDataDir.toPath().resolve("data"));
		// The link name must match the directory Backup reads under data; it points at the app's
		// data directory, where the database above lies.
		Files.createSymbolicLink(sDataDir.toPath().resolve("data/com.syvivel.bouneball"), app.getDataDir().toPath());
		// Backup writes under Android/data, which a device already has.
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs(); // there on a device

		BackUpDatabase.Backup(app);

		Path backup = Environment.getExternalStorageDirectory().toPath().resolve("Android/data/com.syvivel.bounceball.backup/db");
		byte[] written = Files.readAllBytes(backup);
		byte[] db = Files.readAllBytes(app.getDatabasePath("db").toPath());
		// 1024 header bytes, then the database unchanged.
		assertEquals(1024 + db.length, written.length);
		assertEquals("acmeworks", new String(written, 0, 9, "US-ASCII"));
		// The 9 ASCII bytes are followed by 1015 zero bytes up to 1024.
		assertArrayEquals(new byte[1024 - 9], Arrays.copyOfRange(written, 9, 1024));
		assertArrayEquals(db, Arrays.copyOfRange(written, 1024, written.length));
	}
}
