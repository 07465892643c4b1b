/*
 * Turns collector values into DynamoDB items and posts cached items to DynamoDB in us-west-2 over
 * signed HTTPS. CollectorTask adds collectors and calls buildPayload. AnalyticsThread calls send
 * with a cache, which polls the head item, wraps it as a single PutItem or a batch of up to 25,
 * signs it and posts it. On a network failure the polled items go back into the cache for a later
 * retry.
 */
package com.dortara.hapticmedia.aws.analytics;

import android.util.Pair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import com.dortara.hapticmedia.AnalyticsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamoDbClient {
    /**
     * Shared by every instance; it is appended to item names so that names created in the same
     * millisecond differ.
     */
    private static int requestCount;
    private ArrayList<Collector> collectors;
    private SignedRequest request;
    private String tableName;

    static {
        requestCount = 0;
    }

    public DynamoDbClient(String appName) {
        this.tableName = tableForApp(appName);
        this.collectors = new ArrayList<Collector>();
    }

    /**
     * Maps an app id to its table name; any other id gives null, which AnalyticsThread rejects as
     * an invalid table.
     */
    public static String tableForApp(String app) {
        return app.equals("AsyncHMSDK") ? "AHMSDK_Analytics_Mobile" : app.equals("HMSDK") ? "HMSDK_Analytics_Mobile" : null;
    }

    /**
     * Unwraps {"PutRequest":{"Item":...}} to the inner item, or returns null when either level is
     * missing.
     */
    private static JSONObject getItem(JSONObject request) {
        JSONObject item = request.optJSONObject("PutRequest");
        if (item != null) {
            item = item.optJSONObject("Item");
        }
        return item;
    }

    private static void applyHeaders(URLConnection conn, SignedRequest request) {
        for (Pair<String, String> p : request.getHeaders()) {
            conn.setRequestProperty(p.first, p.second);
        }
    }

    // Puts the items of an unsent request back into the cache.
    private void restoreItems(JSONObject payload, AnalyticsCache backlog) {
        // A batch stores its items under RequestItems[tableName] as an array or a single object; a
        // single PutItem stores the item under Item.
        JSONObject requestItems = payload.optJSONObject("RequestItems");
        if (requestItems != null) {
            JSONArray items = requestItems.optJSONArray(this.tableName);
            if (items == null) {
                backlog.add(getItem(requestItems.optJSONObject(this.tableName)));
            } else {
                for (int i = 0; i < items.length(); i++) {
                    backlog.add(getItem(items.optJSONObject(i)));
                }
            }
        } else if (payload.opt("TableName") != null) {
            backlog.add(payload.optJSONObject("Item"));
        }
    }

    /**
     * Returns true only for HTTP 200; any other status comes back as false, while connection and
     * I/O errors throw IOException.
     */
    private static boolean post(SignedRequest request, String content) throws IOException {
        URL url = new URL("https://dynamodb.us-west-2.amazonaws.com");
        byte[] body = content.getBytes("UTF-8");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        applyHeaders(conn, request);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        conn.connect();
        boolean accepted = conn.getResponseCode() == HttpsURLConnection.HTTP_OK;
        conn.disconnect();
        return accepted;
    }

    /**
     * Returns the GMT day as yyyyMMdd, which is used as the date part of the credential scope in
     * the Authorization header.
     */
    protected static String getDate() {
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        return dateFormat.format(nowDate);
    }

    protected static String getTimestamp() {
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        return dateFormat.format(nowDate);
    }

    /**
     * The name is the device id, a colon, the UTC time to the millisecond, and then the counter
     * with no separator. For example, milliseconds 123 and counter 7 end the name in .1237.
     * Without a unique_device_id collector, the name starts with the colon.
     */
    private JSONObject createItemName() throws JSONException {
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = dateFormat.format(nowDate);
        String deviceId = "";
        Iterator<Collector> iterator = this.collectors.iterator();
        while (iterator.hasNext()) {
            Collector collector = iterator.next();
            if (collector.getName().equals("unique_device_id")) {
                deviceId = collector.getValue().getString("S");
                break;
            }
        }
        String itemName = deviceId + ":" + time + requestCount;
        requestCount++;
        return new JSONObject().put("S", itemName);
    }

    /**
     * Maps each collector name to its value object and adds Item_Name last, so a collector with
     * that name is overwritten.
     */
    protected final JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        Iterator<Collector> i = this.collectors.iterator();
        while (i.hasNext()) {
            Collector collector = i.next();
            payload.put(collector.getName(), collector.getValue());
        }
        payload.put("Item_Name", createItemName());
        return payload;
    }

    public final void addCollector(Collector collector) {
        this.collectors.add(collector);
    }

    /**
     * Takes the head item; if it is a raw item with another raw item behind it, batches up to 25
     * consecutive raw items, otherwise wraps it as a single PutItem.
     */
    public final boolean send(String accessKey, String secretKey, String sessionToken, AnalyticsCache backlog) throws IOException, JSONException {
        int numRequests;
        JSONObject payload = backlog.poll();
        // Items without Item_Name, such as a batch requeued whole by addFirst, are already wrapped
        // and are sent unchanged.
        if (payload.opt("Item_Name") != null) {
            if (backlog.size() != 0 && backlog.peek().opt("Item_Name") != null) {
                // Batch up to 25 cached items into one request.
                JSONObject requestItems = new JSONObject();
                // Trace with 30 raw items: the head and 24 more are accumulated, the loop breaks
                // at i == 24, and 5 remain for the next call. The loop runs at least twice on this
                // path, so requestItems holds an array.
                for (int i = 0; i < 25; i++) {
                    requestItems.accumulate(this.tableName, new JSONObject().put("PutRequest", new JSONObject().put("Item", payload)));
                    if (backlog.size() == 0 || i == 24 || backlog.peek().opt("Item_Name") == null) {
                        break;
                    }
                    payload = backlog.poll();
                }
                payload = new JSONObject().put("RequestItems", requestItems);
            } else {
                JSONObject item = new JSONObject();
                item.put("TableName", this.tableName);
                item.put("Item", payload);
                payload = item;
            }
        }
        // Counts the items in the request: the batch array length, 1 for a single item, or 0
        // otherwise.
        JSONObject requestItems = payload.optJSONObject("RequestItems");
        if (requestItems != null) {
            JSONArray items = requestItems.optJSONArray(this.tableName);
            if (items == null) {
                numRequests = 1;
            } else {
                numRequests = items.length();
            }
        } else if (payload.opt("TableName") != null) {
            numRequests = 1;
        } else {
            numRequests = 0;
        }
        try {
            AnalyticsLog.info("HttpRequest", "trying to send " + numRequests + " analytics and cacheSize = " + backlog.size());
            String content = payload.toString();
            // Passes 2 for at most one item and 1 otherwise; SignedRequest.create turns this value
            // into the x-amz-target header.
            this.request = SignedRequest.create("dynamodb.us-west-2.amazonaws.com", sessionToken, numRequests <= 1 ? 2 : 1);
            // The signed header list and the signature are computed before addHeader runs, so
            // Authorization is not among the signed headers.
            this.request.addHeader("Authorization", "AWS4-HMAC-SHA256 Credential=" + accessKey + "/" + getDate() + "/us-west-2/dynamodb/aws4_request,SignedHeaders=" + this.request.getSignedHeaders() + ",Signature=" + RequestSigner.sign(secretKey, this.request, content));
            return post(this.request, content);
        } catch (IOException e) {
            // On a network failure small batches are unpacked back into the cache; larger ones
            // are requeued whole at the front.
            if (numRequests < 10) {
                restoreItems(payload, backlog);
            } else {
                backlog.addFirst(payload);
            }
            throw e;
        }
    }
}
