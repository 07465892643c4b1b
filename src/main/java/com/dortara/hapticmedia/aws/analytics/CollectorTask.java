/*
 * Builds one analytics payload on its own thread and hands it to the AnalyticsThread worker. It
 * registers ten fixed collectors and then the caller's collectors, and builds the payload. Under
 * the worker's lock it appends the payload to pending and signals condition to wake run.
 */
package com.dortara.hapticmedia.aws.analytics;

import java.util.List;

import org.json.JSONException;

import com.dortara.hapticmedia.AnalyticsLog;

final class CollectorTask implements Runnable {
    private AnalyticsThread analytics;
    private List<Collector> collectors;

    CollectorTask(AnalyticsThread analytics, List<Collector> collectors) {
        this.analytics = analytics;
        this.collectors = collectors;
    }

    @Override
    public final void run() {
        DynamoDbClient client = new DynamoDbClient(this.analytics.tableId);
        // Counts this task as in progress so sendCollected can limit concurrent tasks; it is
        // decremented at the end, also after a JSONException.
        this.analytics.collectingCount++;
        client.addCollector(new TsVersionCollector());
        client.addCollector(new ActuatorTypeCollector());
        client.addCollector(new TsEditionLevelCollector());
        client.addCollector(new TsStaticWatermarkCollector());
        client.addCollector(new AppNameCollector(this.analytics.context));
        client.addCollector(new ManufacturerCollector());
        client.addCollector(new ModelCollector());
        client.addCollector(new SdkVersionCollector());
        client.addCollector(new PlatformCollector());
        client.addCollector(new ContextCollector(this.analytics.context));
        // Caller collectors come last; buildPayload puts values by name, so a collector that
        // shares a fixed collector's name replaces its value.
        for (int i = 0; i < this.collectors.size(); i++) {
            client.addCollector(this.collectors.get(i));
        }
        this.analytics.lock.lock();
        try {
            this.analytics.pending.add(client.buildPayload());
            this.analytics.condition.signal();
        } catch (JSONException e) {
            AnalyticsLog.error(AnalyticsLog.TAG, "Error while constructing JSON Object!");
        } finally {
            this.analytics.lock.unlock();
        }
        this.analytics.collectingCount--;
    }
}
