package com.dortara.hapticmedia.aws.analytics;

import android.os.Build;

import org.json.JSONObject;

/**
 * Reports the device manufacturer from Build under key "manufacturer".
 */
final class ManufacturerCollector extends com.google.a.a.d {
    private String manufacturer = Build.MANUFACTURER;

    public ManufacturerCollector() {
        super("manufacturer");
    }

    @Override
    public final JSONObject b() {
        return new JsonEntry(super.a(), this.manufacturer).toJson();
    }
}
