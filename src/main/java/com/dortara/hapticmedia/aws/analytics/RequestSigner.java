package com.dortara.hapticmedia.aws.analytics;

import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * AWS Signature Version 4 of a POST to "/" without a query string, over the request's canonical
 * headers and the body; region and service are read from the host header, e.g.
 * "dynamodb.us-west-2.amazonaws.com".
 */
final class RequestSigner {
    static String sign(String secretKey, SignedRequest request, String content) {
        String amzDate = header(request, "x-amz-date");
        // Both headers must be present. Service and region come from the first two labels:
        // "dynamodb.us-west-2.amazonaws.com" gives "dynamodb" and "us-west-2".
        String[] host = header(request, "host").split("\\.");
        // The credential scope: date, region, service and terminator, also the key derivation
        // order.
        String scope = amzDate.substring(0, 8) + "/" + host[1] + "/" + host[0] + "/aws4_request";
        try {
            // Method, path "/", an empty query line, the headers, the signed-header list, then the
            // hex SHA-256 of the exact body sent. getCanonicalHeaders() must end in a newline, so
            // the "\n" here leaves the blank line SigV4 expects.
            String canonicalRequest = "POST\n/\n\n" + request.getCanonicalHeaders() + "\n" + request.getSignedHeaders() + "\n" + sha256Hex(content);
            String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n" + sha256Hex(canonicalRequest);
            byte[] key = ("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8);
            // Four rounds: the date, region, service and "aws4_request" fold in one after another.
            for (String part : scope.split("/")) {
                key = hmac(key, part);
            }
            // Lowercase hex, 64 characters, as the Authorization header carries it.
            return new String(Hex.encodeHex(hmac(key, stringToSign)));
        } catch (GeneralSecurityException e) {
            // Checked crypto errors are rethrown unchecked, so sign() declares none.
            throw new IllegalStateException(e);
        }
    }

    private static String header(SignedRequest request, String name) {
        for (Pair<String, String> header : request.getHeaders()) {
            // Names match case-insensitively, and the first match wins.
            if (name.equalsIgnoreCase(header.first)) {
                return header.second;
            }
        }
        return null;
    }

    private static String sha256Hex(String data) throws GeneralSecurityException {
        return new String(Hex.encodeHex(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8))));
    }

    private static byte[] hmac(byte[] key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
