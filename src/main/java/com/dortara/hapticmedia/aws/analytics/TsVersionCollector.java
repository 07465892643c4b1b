/*
 * Reports a string from a native call, made once at construction, as a string attribute named
 * ts_version.
 */
package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

class TsVersionCollector extends Collector {
    private String tsVersion = getTsVersionNative();

    public TsVersionCollector() {
        super("ts_version");
    }

    private native String getTsVersionNative();

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), this.tsVersion).toJson();
    }
}
