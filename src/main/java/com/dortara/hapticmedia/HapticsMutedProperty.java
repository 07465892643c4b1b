package com.dortara.hapticmedia;

import com.google.a.a.d;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports "MUTED" or "NOT_MUTED"; starts unmuted.
 */
final class HapticsMutedProperty extends d {
    private boolean muted;

    public HapticsMutedProperty(SyncPlayer player) {
        super("haptics_muted");
        this.muted = false;
    }

    @Override
    public final JSONObject b() {
        JsonEntry isMuted;
        if(this.muted) {
            isMuted = new JsonEntry(super.a(), "MUTED");
        } else {
            isMuted = new JsonEntry(super.a(), "NOT_MUTED");
        }

        return isMuted.toJson();
    }

    public final void mute() {
        this.muted = true;
    }

    public final void unmute() {
        this.muted = false;
    }
}
