package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

/**
 * Reports the platform, always "Android", under key "platform".
 */
final class PlatformCollector extends com.google.a.a.d {
    public PlatformCollector() {
        super("platform");
    }

    @Override
    public final JSONObject b() {
        return new JsonEntry(super.a(), "Android").toJson();
    }
}
