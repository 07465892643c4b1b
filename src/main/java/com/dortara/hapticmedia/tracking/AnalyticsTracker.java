package com.dortara.hapticmedia.tracking;

import com.dortara.hapticmedia.AnalyticsQueue;
import com.dortara.hapticmedia.aws.analytics.AnalyticsThread;

/**
 * Holds the player's analytics queue and whether haptics are muted; a null analytics thread
 * gives a queue that sends nothing.
 */
public final class AnalyticsTracker {
    private AnalyticsQueue queue;
    private boolean muted;

    public AnalyticsTracker(AnalyticsThread analytics) {
        // One queue per tracker, and every getQueue() caller shares it.
        this.queue = new AnalyticsQueue(analytics);
        this.muted = false;
    }

    public final AnalyticsQueue getQueue() {
        return this.queue;
    }

    public final void mute() {
        this.muted = true;
    }

    public final void unmute() {
        this.muted = false;
    }
}
