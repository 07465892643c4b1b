package com.dortara.hapticmedia;

/**
 * Thrown by SyncPlayer.create when the native library has not been loaded.
 */
public final class MissingLibraryException extends Exception {

    public MissingLibraryException(String message) {
        super(message);
    }
}
