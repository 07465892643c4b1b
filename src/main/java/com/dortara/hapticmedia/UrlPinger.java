package com.dortara.hapticmedia;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Pings a haptic URL with a HEAD request on its own thread and logs the answer; the URL is
 * parsed at construction.
 */
final class UrlPinger implements Runnable {
    private static final String TAG = "UrlPinger";
    private URL url;

    /**
     * The player is not kept; a malformed URL throws here, before any thread runs.
     */
    UrlPinger(SyncPlayer player, String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
            conn.setRequestMethod("HEAD");
            // Any answer, error codes included, is only logged.
            Log.i(TAG, "Haptic URL answered " + conn.getResponseCode());
            conn.disconnect();
        } catch (IOException e) {
            // Failures are logged and never reach the caller.
            Log.e(TAG, "Haptic URL could not be reached: " + e.getMessage());
        }
    }
}
