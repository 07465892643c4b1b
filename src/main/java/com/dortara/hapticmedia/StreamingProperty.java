package com.dortara.hapticmedia;

import com.dortara.hapticmedia.aws.analytics.Collector;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports whether the last load was streamed, as the text "true" or "false".
 */
final class StreamingProperty extends Collector {
    private boolean streaming;

    public StreamingProperty(SyncPlayer player) {
        super("is_Streaming");
        this.streaming = false;
    }

    @Override
    public final JSONObject getValue() {
        JsonEntry streamingStatus = new JsonEntry(super.getName(), Boolean.toString(this.streaming));
        return streamingStatus.toJson();
    }

    public final void startStreaming() {
        this.streaming = true;
    }

    public final void stopStreaming() {
        this.streaming = false;
    }
}
