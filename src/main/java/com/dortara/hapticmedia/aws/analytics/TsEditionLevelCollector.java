/*
 * Reports a string from a native call, made once when the collector is constructed, as a string
 * attribute named ts_edition_level.
 */
package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

class TsEditionLevelCollector extends Collector {
    private String tsEditionLevel = getTsEditionLevelNative();

    public TsEditionLevelCollector() {
        super("ts_edition_level");
    }

    private native String getTsEditionLevelNative();

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), this.tsEditionLevel).toJson();
    }
}
