package com.dortara.hapticmedia;

import com.dortara.hapticmedia.a.AbortException;
import com.dortara.hapticmedia.b.AnalyticsSender;

/**
 * Runs one analytics sync on its own thread; an abort is only printed.
 */
final class SyncTask implements Runnable {
    private AnalyticsSender sender;

    SyncTask(SyncPlayer player, AnalyticsSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        try {
            this.sender.loadCredentials();
        } catch (AbortException e) {
            e.printStackTrace();
        }

    }
}
