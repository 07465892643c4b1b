/*
 * Reports a string from a native call, made once when the collector is constructed, as a string
 * attribute named ts_static_watermark_oem.
 */
package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

class TsStaticWatermarkCollector extends Collector {
    private String tsStaticWatermark = getTsStaticWatermarkNative();

    public TsStaticWatermarkCollector() {
        super("ts_static_watermark_oem");
    }

    private native String getTsStaticWatermarkNative();

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), this.tsStaticWatermark).toJson();
    }
}
