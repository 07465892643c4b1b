package com.dortara.hapticmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.dortara.hapticmedia.aws.analytics.AnalyticsCache;
import com.dortara.hapticmedia.aws.analytics.DynamoDbClient;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tokenservice.TokenService;

@RunWith(RobolectricTestRunner.class)
public class HapticAnalyticsTest {
    /**
     * Every DynamoDB request must name this table.
     */
    private static final String TABLE = "HMSDK_Analytics_Mobile";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets SENT and both failure flags before each test.
        HapticServices.installDynamoEndpoint();
    }

    /**
     * Each item holds only Item_Name, "item0" up to "item" plus count-1, in DynamoDB's {"S": ...}
     * form.
     */
    private static AnalyticsCache items(String path, int count) throws Exception {
        AnalyticsCache cache = new AnalyticsCache(path);
        for (int i = 0; i < count; i++) {
            cache.add(new JSONObject().put("Item_Name", new JSONObject().put("S", "item" + i)));
        }
        return cache;
    }

    @Test
    public void stopSendsThePlayersPropertiesAsASignedPutItem() throws Exception {
        shadowOf(app).grantPermissions("android.permission.INTERNET");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // The token service accepts only AK10 with SK10.
        HttpServer tokens = HapticServices.serve(new TokenService(Map.of("AK10", "SK10")));
        try {
            // The region carries the local token service's host and port.
            SyncPlayer player = SyncPlayer.create(app, new Credentials("AK10", "SK10", HapticServices.host(tokens)));
            // The session's own keys, not AK10/SK10, must sign the DynamoDB request.
            SharedPreferences session = HapticServices.awaitSession(app, "AK10", "SK10");
            File clip = new File(app.getFilesDir(), "clip.hapt");
            // A one-byte file is enough to load.
            Files.write(clip.toPath(), new byte[] {1});
            assertEquals(0, player.load(clip.getPath()));
            assertEquals(0, player.play());
            // Muting before stop makes the item report MUTED.
            assertEquals(0, player.mute());
            assertEquals(0, player.stop());

            // Sending is asynchronous, so the wait is bounded at 20 s.
            HapticServices.Sent sent = HapticServices.SENT.poll(20, TimeUnit.SECONDS);
            assertNotNull("nothing reached DynamoDB", sent);
            assertEquals("DynamoDB_20120810.PutItem", sent.getRequestProperty("x-amz-target"));
            HapticServices.assertSigned(sent, session.getString("accessKey", null), session.getString("secretKey", null),
                    session.getString("securityToken", null));
            JSONObject body = new JSONObject(sent.body());
            assertEquals(TABLE, body.getString("TableName"));
            JSONObject item = body.getJSONObject("Item");
            assertEquals("MUTED", item.getJSONObject("haptics_muted").getString("S"));
            assertEquals("false", item.getJSONObject("is_Streaming").getString("S"));
            assertEquals("AK10", item.getJSONObject("customer_name").getString("S"));
            assertEquals(HapticAnalyticsTest.class.getName(), item.getJSONObject("calling_package_name").getString("S"));
            assertEquals("v1.4.10", item.getJSONObject("hmsdk_version").getString("S"));
            assertEquals("Android", item.getJSONObject("platform").getString("S"));
            assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), item.getJSONObject("android_sdk_version").getString("S"));
            assertTrue(item.getJSONObject("Item_Name").getString("S").startsWith("device-7:"));

            // a second stop sends only what was queued since the first
            assertEquals(0, player.play());
            assertEquals(0, player.stop());
            item = new JSONObject(HapticServices.SENT.poll(20, TimeUnit.SECONDS).body()).getJSONObject("Item");
            assertEquals("MUTED", item.getJSONObject("haptics_muted").getString("S"));
            assertFalse(item.has("is_Streaming"));

            // a refused send leaves later stops sending
            HapticServices.refused = true;
            assertEquals(0, player.play());
            assertEquals(0, player.stop());
            for (int i = 0; i < 200 && HapticServices.refused; i++) {
                Thread.sleep(50);
            }
            // This stop must still reach DynamoDB after the failed send.
            assertEquals(0, player.play());
            assertEquals(0, player.stop());
            assertNotNull("the analytics thread stopped", HapticServices.SENT.poll(20, TimeUnit.SECONDS));
            player.dispose();
        } finally {
            tokens.stop(0);
        }
    }

    @Test
    public void cachedItemsGoOutInBatchesOfAtMost25AndASingleOneAsPutItem() throws Exception {
        // 26 items: the first send takes 25 as BatchWriteItem and leaves 1, which the second sends
        // as PutItem.
        AnalyticsCache cache = items("", 26);
        DynamoDbClient client = new DynamoDbClient("HMSDK");
        // The client is used directly, with fixed keys and no token service.
        assertTrue(client.send("AK", "SK", "TOKEN", cache));
        HapticServices.Sent sent = HapticServices.SENT.take();
        assertEquals("DynamoDB_20120810.BatchWriteItem", sent.getRequestProperty("x-amz-target"));
        HapticServices.assertSigned(sent, "AK", "SK", "TOKEN");
        assertEquals(25, new JSONObject(sent.body()).getJSONObject("RequestItems").getJSONArray(TABLE).length());
        assertEquals(1, cache.size());

        assertTrue(client.send("AK", "SK", "TOKEN", cache));
        sent = HapticServices.SENT.take();
        assertEquals("DynamoDB_20120810.PutItem", sent.getRequestProperty("x-amz-target"));
        assertEquals("item25", new JSONObject(sent.body()).getJSONObject("Item").getJSONObject("Item_Name").getString("S"));
        assertEquals(0, cache.size());
    }

    @Test
    public void unreachableHostPutsItemsBackIntoTheBacklogFile() throws Exception {
        String path = new File(app.getFilesDir(), "HMSDK3HC4C-01.txt").getPath();
        DynamoDbClient client = new DynamoDbClient("HMSDK");
        // Unlike refused, this stays on, so every write fails until it is reset.
        HapticServices.unreachable = true;
        // a small batch goes back item by item
        AnalyticsCache backlog = items(path, 3);
        try {
            client.send("AK", "SK", "TOKEN", backlog);
            fail();
        } catch (UnknownHostException expected) {
        }
        // All three stay, and after save and reload item0 is still first.
        assertEquals(3, backlog.size());
        backlog.save();
        assertEquals(3, new AnalyticsCache(path).size());
        assertEquals("item0", new AnalyticsCache(path).peek().getJSONObject("Item_Name").getString("S"));

        // a large batch goes back whole, at the front, and is sent as it was once the host answers
        backlog = items("", 30);
        try {
            client.send("AK", "SK", "TOKEN", backlog);
            fail();
        } catch (UnknownHostException expected) {
        }
        // 30 items: 5 single items plus the failed 25-item batch as one entry make 6.
        assertEquals(6, backlog.size());
        HapticServices.unreachable = false;
        assertTrue(client.send("AK", "SK", "TOKEN", backlog));
        assertEquals(25, new JSONObject(HapticServices.SENT.take().body()).getJSONObject("RequestItems").getJSONArray(TABLE).length());
        // Sending the batch entry leaves the 5 single items.
        assertEquals(5, backlog.size());
    }
}
