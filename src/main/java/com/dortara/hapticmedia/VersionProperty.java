package com.dortara.hapticmedia;

import com.google.a.a.d;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports the fixed SDK version string "v1.4.10".
 */
final class VersionProperty extends d {
    public VersionProperty(SyncPlayer player) {
        super("hmsdk_version");
    }

    @Override
    public final JSONObject b() {
        JsonEntry version = new JsonEntry(super.a(), "v1.4.10");
        return version.toJson();
    }
}
