package com.dortara.hapticmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;

import com.dortara.hapticmedia.a.AbortException;
import com.dortara.hapticmedia.a.Credentials;
import com.dortara.hapticmedia.b.AnalyticsSender;
import com.dortara.hapticmedia.b.SessionCredentials;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tokenservice.TokenService;

@RunWith(RobolectricTestRunner.class)
public class SessionCredentialsTest {
    /**
     * The service knows only the key pair AK11/SK11, so any other access key is refused.
     */
    private final TokenService service = new TokenService(Map.of("AK11", "SK11"));
    private final AtomicInteger requests = new AtomicInteger();
    /** Requests the service answers with 503 before it serves. */
    private volatile int failures;
    private volatile String forged;
    private Application app;
    private HttpServer tokens;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Counts every request. A forged body wins over the failure count and is sent with 200;
        // otherwise each positive count answers one 503 and is used up.
        tokens = HapticServices.serve(exchange -> {
            requests.incrementAndGet();
            if (failures > 0 || forged != null) {
                byte[] body = (forged == null ? "Service Unavailable" : forged).getBytes(StandardCharsets.UTF_8);
                failures--;
                exchange.sendResponseHeaders(forged == null ? 503 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            } else {
                service.handle(exchange);
            }
        });
    }

    @After
    public void tearDown() {
        tokens.stop(0);
    }

    private AnalyticsSender sender(String accessKey, String secretKey) {
        return new AnalyticsSender(app, new Credentials(accessKey, secretKey), "http://" + HapticServices.host(tokens) + "/");
    }

    @Test
    public void expiredSessionIsFetchedWithRetryStoredAndReusedWhileValid() throws Exception {
        // One 503 first, so loading only succeeds through a retry.
        failures = 1;
        SessionCredentials session = sender("AK11", "SK11").loadCredentials();
        // Two requests: the refused one and its retry.
        assertEquals(2, requests.get());
        String token = session.getSecurityToken();
        assertNotNull(token);
        SharedPreferences stored = HapticServices.sessionPrefs(app, "AK11", "SK11");
        assertEquals(token, stored.getString("securityToken", null));

        // A new sender with the same keys reads the stored session, so no request is made.
        assertEquals(token, sender("AK11", "SK11").loadCredentials().getSecurityToken());
        assertEquals(2, requests.get());

        // within 90 seconds of its expiry a session counts as expired
        stored.edit().putString("expirationDate", Long.toString(System.currentTimeMillis() + 60000L)).commit();
        // Sixty seconds left is inside the 90 second margin, so a new token is fetched with a
        // third request.
        assertNotEquals(token, sender("AK11", "SK11").loadCredentials().getSecurityToken());
        assertEquals(3, requests.get());
    }

    @Test
    public void refusedOrUnprovenAnswersAbortAndFailuresGiveUpAfterThreeTries() throws Exception {
        try {
            // A refused key aborts at once, without the retries that a 503 gets.
            sender("UNKNOWN", "SK11").loadCredentials();
            fail();
        } catch (AbortException expected) {
        }
        assertEquals(1, requests.get());

        // A 200 answer in the service's layout whose signature is not accepted must abort and
        // leave nothing stored.
        forged = "signature=\"0\"\nprimary accessKey=\"A\" secretKey=\"S\" securityToken=\"T\" expirationDate=\"99999999999999\"\n"
                + "secondary accessKey=\"A\" secretKey=\"S\" securityToken=\"T\" expirationDate=\"99999999999999\"\n";
        try {
            sender("AK11", "SK11").loadCredentials();
            fail();
        } catch (AbortException expected) {
        }
        assertNull(HapticServices.sessionPrefs(app, "AK11", "SK11").getString("securityToken", null));

        forged = null;
        failures = 100;
        // Counts only the retries below, not the earlier requests.
        requests.set(0);
        // A hundred 503s outlast the three tries. Loading then gives up with a session whose token
        // is null instead of throwing.
        assertNull(sender("AK11", "SK11").loadCredentials().getSecurityToken());
        assertEquals(3, requests.get());
    }
}
