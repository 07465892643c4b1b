/*
 * Reports Build.MANUFACTURER, read once at construction, as a string attribute named manufacturer.
 */
package com.dortara.hapticmedia.aws.analytics;

import android.os.Build;

import org.json.JSONObject;

final class ManufacturerCollector extends Collector {
    private String manufacturer = Build.MANUFACTURER;

    public ManufacturerCollector() {
        super("manufacturer");
    }

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), this.manufacturer).toJson();
    }
}
