package com.dortara.hapticmedia.a;

import com.dortara.hapticmedia.b.SessionCredentials;

/**
 * Callback contract for session events; AnalyticsThread implements it and uses onError to receive
 * keys.
 */
public interface EventListener {
    void onError(SessionCredentials session);

    void onStart();

    void onStop();

    void onUpdate(SessionCredentials session);
}
