package com.dortara.hapticmedia;

import com.dortara.hapticmedia.aws.analytics.Collector;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports "MUTED" or "NOT_MUTED"; starts unmuted.
 */
final class HapticsMutedProperty extends Collector {
    private boolean muted;

    public HapticsMutedProperty(SyncPlayer player) {
        super("haptics_muted");
        this.muted = false;
    }

    @Override
    public final JSONObject getValue() {
        JsonEntry isMuted;
        if(this.muted) {
            isMuted = new JsonEntry(super.getName(), "MUTED");
        } else {
            isMuted = new JsonEntry(super.getName(), "NOT_MUTED");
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
