/*
 * Builds the header list for one DynamoDB request. It renders that list in the two forms signing
 * needs: a semicolon-joined list of lowercase names, and canonical name:value lines. create adds
 * the fixed headers and the target operation; DynamoDbClient then adds Authorization and sends the
 * headers in insertion order.
 */
package com.dortara.hapticmedia.aws.analytics;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

final class SignedRequest {
    private List<Pair<String, String>> headers;

    /**
     * Adds content-type, host, x-amz-date (GMT basic ISO time) and x-amz-security-token in that
     * order, so the list is never empty.
     */
    private SignedRequest(String endPoint, String sessionToken) {
        this.headers = new ArrayList<Pair<String, String>>();
        this.headers.add(new Pair<String, String>("content-type", "application/x-amz-json-1.0"));
        this.headers.add(new Pair<String, String>("host", endPoint));
        long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        String time = dateFormat.format(nowDate);
        this.headers.add(new Pair<String, String>("x-amz-date", time));
        this.headers.add(new Pair<String, String>("x-amz-security-token", sessionToken));
    }

    public static SignedRequest create(String endPoint, String sessionToken, int operationType) {
        SignedRequest request = new SignedRequest(endPoint, sessionToken);
        // operationType is 1-based; the ordinalMap entry picks the target, and an entry other than
        // 1 or 2 adds no x-amz-target header.
        switch (OperationType.ordinalMap[operationType - 1]) {
            case 1:
                request.addHeader("x-amz-target", "DynamoDB_20120810.BatchWriteItem");
                break;
            case 2:
                request.addHeader("x-amz-target", "DynamoDB_20120810.PutItem");
                break;
        }
        return request;
    }

    public final List<Pair<String, String>> getHeaders() {
        return this.headers;
    }

    public final void addHeader(String key, String value) {
        this.headers.add(new Pair<String, String>(key, value));
    }

    public final String getSignedHeaders() {
        StringBuilder signedHeaders = new StringBuilder();
        for (Pair<String, String> header : this.headers) {
            signedHeaders.append(header.first.toLowerCase()).append(";");
        }
        // Drops the trailing semicolon, giving for example
        // content-type;host;x-amz-date;x-amz-security-token;x-amz-target.
        signedHeaders.deleteCharAt(signedHeaders.length() - 1);
        return signedHeaders.toString();
    }

    public final String getCanonicalHeaders() {
        String canonicalHeaders = "";
        for (Pair<String, String> header : this.headers) {
            // Each header becomes name:value plus a newline, the last one included; values are not
            // trimmed.
            canonicalHeaders = canonicalHeaders + header.first.toLowerCase() + ":" + header.second + "\n";
        }
        return canonicalHeaders;
    }
}
