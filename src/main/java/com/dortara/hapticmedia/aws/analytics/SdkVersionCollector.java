/*
 * Reports the API level from Build.VERSION.SDK_INT, converted to a decimal string, under the name
 * android_sdk_version.
 */
package com.dortara.hapticmedia.aws.analytics;

import android.os.Build;

import org.json.JSONObject;

final class SdkVersionCollector extends Collector {
    private int sdkVersion = Build.VERSION.SDK_INT;

    public SdkVersionCollector() {
        super("android_sdk_version");
    }

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), String.valueOf(this.sdkVersion)).toJson();
    }
}
