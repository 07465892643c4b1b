package com.dortara.hapticmedia;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log, taking the tag from the caller.
 */
public final class AnalyticsLog {
    public static String TAG = "Immr Analytics";

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
