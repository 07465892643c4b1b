package com.dortara.hapticmedia;

import com.google.a.a.d;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports whether the last load was streamed, as the text "true" or "false".
 */
final class StreamingProperty extends d {
    private boolean streaming;

    public StreamingProperty(SyncPlayer player) {
        super("is_Streaming");
        this.streaming = false;
    }

    @Override
    public final JSONObject b() {
        JsonEntry streamingStatus = new JsonEntry(super.a(), Boolean.toString(this.streaming));
        return streamingStatus.toJson();
    }

    public final void startStreaming() {
        this.streaming = true;
    }

    public final void stopStreaming() {
        this.streaming = false;
    }
}
