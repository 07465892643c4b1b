package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

/**
 * Reports the platform, always "Android", under key "platform".
 */
final class PlatformCollector extends Collector {
    /**
     * Fixed value; nothing is read from the device.
     */
    public PlatformCollector() {
        super("platform");
    }

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), "Android").toJson();
    }
}
