package com.dortara.hapticmedia;

import com.google.a.a.d;
import com.dortara.hapticmedia.aws.analytics.AnalyticsThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects analytics events for one send; does nothing when analytics could not be created.
 */
public final class AnalyticsQueue {
    private AnalyticsThread analytics;
    private List events;

    public AnalyticsQueue(AnalyticsThread analytics) {
        this.analytics = analytics;
        this.events = new ArrayList();
    }

    /**
     * Events are not removed after sending, so each flush passes the whole accumulated list again.
     */
    final synchronized void flush() {
        if(this.analytics != null) {
            this.analytics.sendCollected(this.events);
        }

    }

    public final synchronized void addEvent(d event) {
        this.events.add(event);
    }
}
