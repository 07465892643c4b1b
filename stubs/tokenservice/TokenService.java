/*
 * Stand-in for the haptic SDK's session-token service (a sign-in service that can't be had here),
 * to be served by a local com.sun.net.httpserver.HttpServer. A token request of a known access key
 * whose signature checks out gets two fresh sessions of one hour, proved with the request's seed
 * proof; any other request is refused with 401.
 */
package tokenservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public final class TokenService implements HttpHandler {
    private final Map<String, String> secrets;

    /** @param secrets secret key of each known access key */
    public TokenService(Map<String, String> secrets) {
        this.secrets = secrets;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String uid = query.get("uid");
        String timestamp = query.get("timestamp");
        String secret = uid == null ? null : secrets.get(uid);
        int code = 401;
        String body = "Unauthorized";
        if (secret != null && timestamp != null && hmac(uid + timestamp, secret).equals(query.get("signature"))) {
            String expiration = Long.toString(System.currentTimeMillis() + 3600000L);
            body = "signature=\"" + hmac(uid + "IMMR_SALTER", hmac(timestamp, secret)) + "\"\n"
                    + session("primary", expiration) + session("secondary", expiration);
            code = 200;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String session(String name, String expiration) {
        return name + " accessKey=\"ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase()
                + "\" secretKey=\"" + UUID.randomUUID() + "\" securityToken=\"" + UUID.randomUUID() + UUID.randomUUID()
                + "\" expirationDate=\"" + expiration + "\"\n";
    }

    private static String hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return new String(Hex.encodeHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
