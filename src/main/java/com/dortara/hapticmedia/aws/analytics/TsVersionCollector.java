package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

/**
 * Reports the version string under key "ts_version", fetched from native code at construction.
 */
class TsVersionCollector extends com.google.a.a.d {
    private String tsVersion = getTsVersionNative();

    public TsVersionCollector() {
        super("ts_version");
    }

    private native String getTsVersionNative();

    @Override
    public final JSONObject b() {
        return new JsonEntry(super.a(), this.tsVersion).toJson();
    }
}
