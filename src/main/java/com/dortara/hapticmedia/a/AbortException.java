package com.dortara.hapticmedia.a;

/**
 * Thrown when the token service refuses the keys, which ends the current sync.
 */
public final class AbortException extends Exception {
    /**
     * Carries no message or cause; the type alone ends the sync.
     */
    public AbortException() {
        super();
    }
}
