package com.dortara.hapticmedia;

/**
 * Thrown by SyncPlayer.create when the app lacks the VIBRATE permission.
 */
public final class MissingPermissionException extends Exception {

    public MissingPermissionException(String message) {
        super(message);
    }
}
