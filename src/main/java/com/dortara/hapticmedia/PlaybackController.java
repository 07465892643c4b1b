package com.dortara.hapticmedia;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.dortara.hapticmedia.aws.pm.PolicyManager;
import com.dortara.hapticmedia.tracking.AnalyticsTracker;

/**
 * The player's state machine: setState returns 0, or -1 when the current state forbids the new
 * one. While PLAYING the position advances on the monitor thread's handler; every stop hands the
 * queued analytics on.
 */
final class PlaybackController implements Runnable {
    /**
     * About 50 position updates a second while playing.
     */
    private static final long TICK_MS = 20L;
    private Handler handler;
    private AnalyticsTracker analyticsTracker;
    private PlayerState state;
    private String url;
    private int intensity;
    private long position;
    private long lastTick;

    /**
     * The context and policy manager are not kept.
     */
    PlaybackController(Handler handler, Context context, AnalyticsTracker analyticsTracker, PolicyManager policyManager) {
        this.handler = handler;
        this.analyticsTracker = analyticsTracker;
        this.state = PlayerState.NOT_INITIALIZED;
    }

    /**
     * The streaming flag is not stored; loading rewinds to 0 but leaves the state as it is.
     */
    final synchronized void load(String url, boolean streaming) {
        this.url = url;
        this.position = 0L;
    }

    final synchronized PlayerState getState() {
        return this.state;
    }

    final synchronized int setState(PlayerState next) {
        switch (PlayerStateMap.STATE_INDEX[next.ordinal()]) {
            case 1:
                // NOT_INITIALIZED forgets the loaded source.
                this.url = null;
                break;
            case 2:
                if (this.url == null) {
                    return -1;
                }
                break;
            case 3:
                if (this.url == null) {
                    return -1;
                }
                // Removing first means a repeated play never leaves two tick loops posting.
                this.handler.removeCallbacks(this);
                // run() is synchronized too, so even an immediate tick waits for this call and
                // sees the new state set below.
                this.handler.post(this);
                break;
            case 4:
                // Only what plays, or is paused already, can be paused.
                int current = PlayerStateMap.STATE_INDEX[this.state.ordinal()];
                if (current < 3 || current > 6) {
                    return -1;
                }
                break;
            case 7:
                // Each stop hands on only what was queued since the previous one, as the analytics
                // test checks.
                this.analyticsTracker.getQueue().flush();
                break;
            default:
                return -1;
        }
        this.state = next;
        return 0;
    }

    /**
     * Stored as given, with no range check; always reports success.
     */
    final synchronized int setIntensity(int intensity) {
        this.intensity = intensity;
        return 0;
    }

    final synchronized void seek(long position) {
        this.position = position;
        // The next tick counts from the seek, not from the last tick before it.
        this.lastTick = SystemClock.uptimeMillis();
    }

    /**
     * Continues from the current position: the time spent paused or stopped is not counted.
     */
    final synchronized void resume() {
        this.lastTick = SystemClock.uptimeMillis();
    }

    @Override
    public final synchronized void run() {
        if (this.state == PlayerState.PLAYING) {
            long now = SystemClock.uptimeMillis();
            // Advances by elapsed uptime, not by TICK_MS, so late ticks do not drift: a tick
            // arriving 35 ms after the last adds 35.
            this.position += now - this.lastTick;
            this.lastTick = now;
            this.handler.postDelayed(this, TICK_MS);
        }
    }
}
