package com.dortara.hapticmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Hex;

/** What the haptic tests talk to: a local token service and the DynamoDB connection boundary. */
final class HapticServices {
    /**
     * assertSigned checks the region and service derived from this name.
     */
    static final String DYNAMO_HOST = "dynamodb.us-west-2.amazonaws.com";
    /** Requests that reached the DynamoDB endpoint. */
    static final BlockingQueue<Sent> SENT = new LinkedBlockingQueue<>();
    static volatile boolean unreachable;
    /** The next connection to the DynamoDB endpoint is refused. */
    static volatile boolean refused;
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM, so it is installed a single
     * time.
     */
    private static boolean installed;

    private HapticServices() {
    }

    static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 picks a free port on loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    static String host(HttpServer server) {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Routes https connections to the DynamoDB host into SENT (or fails them as unresolvable). */
    static synchronized void installDynamoEndpoint() throws IOException {
        SENT.clear();
        unreachable = false;
        refused = false;
        if (!installed) {
            // Made before the factory is installed, so it keeps the JDK's own https handler. A URL
            // built against it with the same protocol reuses that handler, which sends every host
            // other than DynamoDB to the real network.
            final URL jdkHttps = new URL("https://localhost/");
            // Returning null leaves other protocols to the JDK defaults.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return DYNAMO_HOST.equals(u.getHost()) ? new Sent(u) : new URL(jdkHttps, u.toExternalForm()).openConnection();
                }
            });
            installed = true;
        }
    }

    static SharedPreferences sessionPrefs(Context context, String accessKey, String secretKey) throws Exception {
        // The name is the hex HMAC-SHA256 of the access key under the secret key. It must match
        // where the player stores its session, or awaitSession never sees it.
        return context.getSharedPreferences(hex(hmac(secretKey.getBytes(StandardCharsets.UTF_8), accessKey)), 0);
    }

    /** Waits until a session for the keys is stored, i.e. the player's sync has fetched it. */
    static SharedPreferences awaitSession(Context context, String accessKey, String secretKey) throws Exception {
        SharedPreferences prefs = sessionPrefs(context, accessKey, secretKey);
        // Waits up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && prefs.getString("securityToken", null) == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return prefs;
    }

    /** Checks a request as DynamoDB would: credential scope, session token and the SigV4 signature. */
    static void assertSigned(Sent sent, String accessKey, String secretKey, String token) throws Exception {
        assertEquals("https://" + DYNAMO_HOST, sent.getURL().toString());
        assertEquals(token, sent.getRequestProperty("x-amz-security-token"));
        // Groups: 1 access key, 2 date, 3 signed headers, 4 signature.
        Matcher m = Pattern.compile("AWS4-HMAC-SHA256 Credential=(.+)/(\\d{8})/us-west-2/dynamodb/aws4_request,"
                + "SignedHeaders=(.+),Signature=([0-9a-f]{64})").matcher(sent.getRequestProperty("Authorization"));
        assertTrue(sent.getRequestProperty("Authorization"), m.matches());
        assertEquals(accessKey, m.group(1));
        // Lowercase names in sorted order, as SigV4 requires.
        assertEquals("content-type;host;x-amz-date;x-amz-security-token;x-amz-target", m.group(3));
        StringBuilder canonical = new StringBuilder("POST\n/\n\n");
        for (String name : m.group(3).split(";")) {
            // Header values are used exactly as recorded, without trimming.
            canonical.append(name).append(':').append(sent.getRequestProperty(name)).append('\n');
        }
        // The blank line ends the header block.
        canonical.append('\n').append(m.group(3)).append('\n').append(sha256(sent.body()));
        String scope = m.group(2) + "/us-west-2/dynamodb/aws4_request";
        String toSign = "AWS4-HMAC-SHA256\n" + sent.getRequestProperty("x-amz-date") + "\n" + scope + "\n" + sha256(canonical.toString());
        byte[] key = ("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8);
        for (String part : scope.split("/")) {
            key = hmac(key, part);
        }
        // The signature is recomputed independently of RequestSigner.
        assertEquals(hex(hmac(key, toSign)), m.group(4));
    }

    private static String sha256(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        return new String(Hex.encodeHex(bytes));
    }

    /** One request at the connection boundary; DynamoDB answers 200. */
    static final class Sent extends HttpsURLConnection {
        /**
         * Collects the body instead of sending it.
         */
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private boolean recorded;

        Sent(URL url) {
            super(url);
        }

        String body() {
            return body.toString(StandardCharsets.UTF_8);
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            // Checked before refused, so an unreachable host wins and refused stays set.
            if (unreachable) {
                throw new UnknownHostException(DYNAMO_HOST);
            }
            if (refused) {
                refused = false;
                throw new ConnectException("Connection refused");
            }
            return body;
        }

        @Override
        public void connect() {
            // getResponseCode() calls connect() as well, but each request is queued once.
            if (!recorded) {
                recorded = true;
                SENT.add(this);
            }
        }

        @Override
        public int getResponseCode() {
            // Every request gets 200.
            connect();
            return 200;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            // There is no TLS session, so these return null.
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return null;
        }
    }
}
