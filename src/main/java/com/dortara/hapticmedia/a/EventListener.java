package com.dortara.hapticmedia.a;

import com.dortara.hapticmedia.b.SessionCredentials;

/**
 * Callback contract for session events: the stored session is loaded, the keys are refused, a
 * refresh fails, or the session is ready; AnalyticsThread takes its keys from onCredentialsReady.
 */
public interface EventListener {
    void onCredentialsReady(SessionCredentials session);

    void onUnauthorized();

    void onRefreshFailed();

    void onCredentialsLoaded(SessionCredentials session);
}
