package com.dortara.hapticmedia.aws.analytics;

import android.os.Build;

import org.json.JSONObject;

/**
 * Reports the Android API level as a string attribute, e.g. 23 becomes {"S":"23"}.
 */
final class SdkVersionCollector extends com.google.a.a.d {
    private int sdkVersion = Build.VERSION.SDK_INT;

    public SdkVersionCollector() {
        super("android_sdk_version");
    }

    @Override
    public final JSONObject b() {
        return new JsonEntry(super.a(), String.valueOf(this.sdkVersion)).toJson();
    }
}
