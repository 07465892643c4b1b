package com.dortara.hapticmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tokenservice.TokenService;

@RunWith(RobolectricTestRunner.class)
public class SyncPlayerTest {
    private Application app;
    private HttpServer tokens;
    private Credentials credentials;
    private File clip;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The player reaches this token service through the host given in the credentials.
        tokens = HapticServices.serve(new TokenService(Map.of("AK9", "SK9")));
        credentials = new Credentials("AK9", "SK9", HapticServices.host(tokens));
        clip = new File(app.getFilesDir(), "clip.hapt");
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
    }

    @After
    public void tearDown() {
        tokens.stop(0);
    }

    private SyncPlayer create() throws Exception {
        SyncPlayer player = SyncPlayer.create(app, credentials);
        // Waits for the session of this key pair, so the player calls below do not run before it
        // is in place.
        HapticServices.awaitSession(app, "AK9", "SK9");
        return player;
    }

    @Test
    public void playerLoadsPlaysAndDisposesWithDocumentedCodes() throws Exception {
        try {
            SyncPlayer.create(null, credentials);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            SyncPlayer.create(app, null);
            fail();
        } catch (NullPointerException expected) {
        }
        SyncPlayer player = create();
        assertEquals(PlayerState.NOT_INITIALIZED, player.getState());
        // Return codes seen here: 0 success, -1 not allowed in the current state, -2 bad URL, -4
        // no loadable file, -5 unsupported scheme.
        assertEquals(0, player.load(clip.getPath()));
        assertEquals(PlayerState.INITIALIZED, player.getState());
        // A file: URL, a bare path and an http URL all load.
        assertEquals(0, player.load("file://" + clip.getPath()));
        assertEquals(0, player.load("http://" + HapticServices.host(tokens) + "/clip.hapt"));
        // A directory is not a loadable file.
        assertEquals(-4, player.load(app.getFilesDir().getPath()));
        // The port is not a number, so the URL itself is refused.
        assertEquals(-2, player.load("http://127.0.0.1:port/clip.hapt"));
        assertEquals(-5, player.load("content://clips/1"));
        // A good load after the failed ones leaves the clip loaded, which play needs.
        assertEquals(0, player.load(clip.getPath()));
        assertEquals(0, player.setIntensity(7));
        assertEquals(0, player.play());
        assertEquals(PlayerState.PLAYING, player.getState());
        assertEquals(0, player.pause());
        assertEquals(PlayerState.PAUSED, player.getState());
        assertEquals(0, player.resume());
        // Seeking while playing keeps PLAYING.
        assertEquals(0, player.seek(500L));
        assertEquals(PlayerState.PLAYING, player.getState());
        assertEquals(0, player.mute());
        assertEquals(0, player.unmute());
        assertEquals(0, player.stop());
        assertEquals(PlayerState.STOPPED, player.getState());
        player.dispose();
        assertEquals(PlayerState.DISPOSED, player.getState());
        // Once disposed, every call returns -1, load included.
        assertEquals(-1, player.play());
        assertEquals(-1, player.mute());
        assertEquals(-1, player.load(clip.getPath()));

        // Clearing the app's requested permissions makes create throw. It comes last because it
        // changes the package info for the rest of this test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
        try {
            SyncPlayer.create(app, credentials);
            fail();
        } catch (MissingPermissionException expected) {
        }
    }

    @Test
    public void httpsUrlIsPingedOverHttps() throws Exception {
        // the tests' https endpoint stands in for a clip host
        HapticServices.installDynamoEndpoint();
        String url = "https://" + HapticServices.DYNAMO_HOST + "/clip.hapt";
        assertEquals(0, create().load(url));
        // The HEAD ping is sent in the background, so the test waits for it up to 20 seconds.
        HapticServices.Sent ping = HapticServices.SENT.poll(20, TimeUnit.SECONDS);
        assertNotNull("no https ping", ping);
        assertEquals(url, ping.getURL().toString());
        assertEquals("HEAD", ping.getRequestMethod());
    }

    @Test
    public void stateRulesRefuseCallsTheCurrentStateForbids() throws Exception {
        SyncPlayer player = create();
        // nothing loaded yet
        assertEquals(-1, player.play());
        assertEquals(-1, player.pause());
        assertEquals(-1, player.stop());
        assertEquals(-1, player.seek(10L));
        assertEquals(-1, player.setIntensity(3));
        assertEquals(-1, player.resume());
        // A null path gets -4, the same as a directory, and the state does not move.
        assertEquals(-4, player.load(null));
        assertEquals(PlayerState.NOT_INITIALIZED, player.getState());

        assertEquals(0, player.load(clip.getPath()));
        // Loaded but not playing: pause and seek are refused.
        assertEquals(-1, player.pause());
        assertEquals(-1, player.seek(10L));
        assertEquals(0, player.play());
        // While playing, neither a new load nor a second play is accepted.
        assertEquals(-1, player.load(clip.getPath()));
        assertEquals(-1, player.play());
        // seeking while paused keeps the pause
        assertEquals(0, player.pause());
        assertEquals(0, player.seek(20L));
        assertEquals(PlayerState.PAUSED, player.getState());
        assertEquals(0, player.stop());
        // Stopped: pause and seek are refused again.
        assertEquals(-1, player.pause());
        assertEquals(-1, player.seek(30L));
        // a stopped player resumes, plays again, or loads anew
        assertEquals(0, player.resume());
        assertEquals(0, player.stop());
        assertEquals(0, player.play());
        assertEquals(0, player.stop());
        assertEquals(0, player.load(clip.getPath()));
        player.dispose();
        // A second dispose must not throw.
        player.dispose();
        assertEquals(-1, player.stop());
        assertEquals(-1, player.pause());
        assertEquals(-1, player.setIntensity(3));
    }
}
