package com.dortara.hapticmedia;

import com.dortara.hapticmedia.aws.analytics.Collector;
import com.dortara.hapticmedia.aws.analytics.AnalyticsThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects analytics events for one send; does nothing when analytics could not be created.
 */
public final class AnalyticsQueue {
    private AnalyticsThread analytics;
    private List<Collector> events;

    public AnalyticsQueue(AnalyticsThread analytics) {
        this.analytics = analytics;
        this.events = new ArrayList<Collector>();
    }

    /**
     * Hands on the events queued since the last flush and starts a new list, since the collecting
     * thread still reads the old one.
     */
    final synchronized void flush() {
        if(this.analytics != null) {
            this.analytics.sendCollected(this.events);
        }
        this.events = new ArrayList<Collector>();
    }

    public final synchronized void addEvent(Collector event) {
        this.events.add(event);
    }
}
