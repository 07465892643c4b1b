/*
 * Runs a background worker that gathers analytics payloads and sends them to DynamoDB. Each
 * sendCollected starts a CollectorTask thread, which appends a payload to pending under lock and
 * signals condition. run wakes on that signal and moves what it has not sent into a backlog kept
 * in a per-table file. Whenever the 15-minute wait runs out, run flushes that backlog through
 * sendBacklog. Session keys arrive through onCredentialsReady and are read by both sending paths.
 */
package com.dortara.hapticmedia.aws.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import com.dortara.hapticmedia.AnalyticsLog;
import com.dortara.hapticmedia.a.AbortException;
import com.dortara.hapticmedia.a.Credentials;
import com.dortara.hapticmedia.a.EventListener;
import com.dortara.hapticmedia.b.AnalyticsSender;
import com.dortara.hapticmedia.b.SessionCredentials;

public final class AnalyticsThread extends Thread implements EventListener {
    /**
     * Number of CollectorTask runs in progress; sendCollected stops starting new tasks once it
     * exceeds 200.
     */
    volatile int collectingCount;
    Condition condition;
    Context context;
    /**
     * Guards pending and pairs with condition; run holds it except while awaiting.
     */
    ReentrantLock lock;
    AnalyticsCache pending;
    String tableId;

    private Keys keys;
    private Object keysLock;
    private Credentials credentials;
    private String region;
    private volatile boolean running;

    public AnalyticsThread(Context ctx, String table, Credentials credentials, String region) throws InvalidTableException, MissingPermissionException {
        this.lock = null;
        this.condition = null;
        this.running = false;
        this.collectingCount = 0;
        this.tableId = null;
        this.pending = null;
        // Permission is checked before the table id, so a missing permission is reported first
        // even when the table id is also invalid.
        boolean validationPassed = ctx.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED;
        if (!validationPassed) {
            throw new MissingPermissionException("Analytics failed to initialize due to missing internet permission in applications' manifest file.");
        } else if (DynamoDbClient.tableForApp(table) == null) {
            throw new InvalidTableException("Failed to initialize analytics!  Invalid table identifier passed!");
        } else {
            this.tableId = table;
            this.pending = new AnalyticsCache("");
            this.lock = new ReentrantLock();
            this.condition = this.lock.newCondition();
            this.context = ctx;
            this.credentials = credentials;
            this.region = region;
            this.keys = new Keys();
            this.keysLock = new Object();
            // Started last, after every field that run and CollectorTask read has been assigned.
            start();
        }
    }

    /**
     * Sends the backlog in requests of up to 25 items until it is empty, the keys are missing or a
     * send throws. A false result drops that request's items, which send has already polled, and
     * the loop keeps going. Whatever remains is then written back to the backlog file.
     */
    private void sendBacklog(AnalyticsCache backlog) {
        AnalyticsSender sender = new AnalyticsSender(this.context, this.credentials, this.region);
        // Registering this thread lets onCredentialsReady fill keys from the sender's session.
        sender.addListener(this);
        try {
            sender.loadCredentials();
        } catch (AbortException e) {
            backlog.save();
            return;
        }
        while (backlog.size() > 0) {
            if (this.keys.accessKey == null || this.keys.secretKey == null) {
                AnalyticsLog.error(AnalyticsLog.TAG, "Access key and secret key have not been initialized. Analytics cached.");
                break;
            }
            try {
                if (!new DynamoDbClient(this.tableId).send(this.keys.accessKey, this.keys.secretKey, this.keys.sessionToken, backlog)) {
                    AnalyticsLog.error(AnalyticsLog.TAG, "Invalid analytics request! Request dropped.");
                }
                continue;
            } catch (UnknownHostException e) {
                AnalyticsLog.error(AnalyticsLog.TAG, "Unable to send analytics. Host could not be resolved.");
            } catch (Exception e) {
                AnalyticsLog.error(AnalyticsLog.TAG, "Exception thrown while sending analytics request!");
                e.printStackTrace();
            }
            break;
        }
        backlog.save();
    }

    @Override
    public final void onUnauthorized() {
    }

    @Override
    public final void onCredentialsLoaded(SessionCredentials session) {
    }

    public final void sendCollected(List<Collector> collectors) {
        // Above 200 in-flight tasks, the collectors are discarded rather than queued.
        if (this.collectingCount <= 200) {
            new Thread(new CollectorTask(this, collectors)).start();
        }
    }

    @Override
    public final void onRefreshFailed() {
    }

    @Override
    public final void onCredentialsReady(SessionCredentials session) {
        String accessKey = session.getAccessKey();
        String secretKey = session.getSecretKey();
        String sessionToken = session.getSecurityToken();
        synchronized (this.keysLock) {
            this.keys.accessKey = accessKey;
            this.keys.secretKey = secretKey;
            this.keys.sessionToken = sessionToken;
        }
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The backlog is loaded once from a per-table file in the app's files directory, so it
        // survives restarts.
        AnalyticsCache backlog = new AnalyticsCache(this.context.getFilesDir() + File.separator + this.tableId + "3HC4C-01.txt");
        DynamoDbClient client = new DynamoDbClient(this.tableId);
        long waitNanos = 0;
        // The lock is held for the whole loop; awaitNanos releases it while waiting, so
        // CollectorTask can add to pending.
        this.lock.lock();
        try {
            while (true) {
                // The 15-minute period restarts only once it has run out. If a signal comes after
                // 5 minutes, about 10 minutes remain for the next wait, so backlog flushes stay
                // about 15 minutes apart however often data arrives.
                if (waitNanos <= 0) {
                    waitNanos = TimeUnit.MINUTES.toNanos(15);
                }
                try {
                    // A positive remainder means new data was signalled before the timeout.
                    waitNanos = this.condition.awaitNanos(waitNanos);
                    if (waitNanos > 0) {
                        // Only the HMSDK table sends immediately, once keys are set; everything
                        // still pending then moves to the backlog, also when the send fails.
                        if ("HMSDK".equals(this.tableId) && this.keys.accessKey != null && this.keys.secretKey != null) {
                            try {
                                // send consumes up to 25 items from the head of pending. On a
                                // network error it puts them back into pending, so they also reach
                                // the backlog below. A JSONException skips the move, which leaves
                                // pending in place for the next signal.
                                client.send(this.keys.accessKey, this.keys.secretKey, this.keys.sessionToken, this.pending);
                            } catch (UnknownHostException e) {
                                AnalyticsLog.error(AnalyticsLog.TAG, "Unable to send analytics. Host could not be resolved.");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        while (this.pending.size() > 0) {
                            backlog.add(this.pending.poll());
                        }
                    } else if (backlog.size() > 0) {
                        sendBacklog(backlog);
                    }
                } catch (JSONException e) {
                    AnalyticsLog.error(AnalyticsLog.TAG, "Error while constructing JSON Object!");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } finally {
            this.lock.unlock();
        }
    }
}
