package com.dortara.hapticmedia;

import com.dortara.hapticmedia.aws.analytics.Collector;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports the fixed SDK version string "v1.4.10".
 */
final class VersionProperty extends Collector {
    public VersionProperty(SyncPlayer player) {
        super("hmsdk_version");
    }

    @Override
    public final JSONObject getValue() {
        JsonEntry version = new JsonEntry(super.getName(), "v1.4.10");
        return version.toJson();
    }
}
