package com.dortara.hapticmedia;

/**
 * Lifecycle states of a SyncPlayer; DISPOSED is reported only after dispose.
 */
public enum PlayerState {
    NOT_INITIALIZED,
    INITIALIZED,
    PLAYING,
    STOPPED,
    STOPPED_DUE_TO_ERROR,
    PAUSED,
    PAUSED_DUE_TO_TIMEOUT,
    PAUSED_DUE_TO_BUFFERING,
    DISPOSED
}
