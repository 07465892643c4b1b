package com.dortara.hapticmedia.aws.analytics;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONObject;

/**
 * Reports the device's Android id under key "unique_device_id", which also names each item.
 */
final class ContextCollector extends Collector {
    private String deviceId;

    public ContextCollector(Context context) {
        super("unique_device_id");
        // Read once at construction. The tests set it to "device-7" and expect item names to start
        // with "device-7:".
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), this.deviceId).toJson();
    }
}
