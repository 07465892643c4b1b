package com.dortara.hapticmedia.content;

/**
 * Loads the SDK's native library once; isLoaded tells whether that succeeded.
 */
public final class EndpointWarp {
    private static boolean loaded;

    static {
        // Runs once, on first use of the class; a failed load leaves loaded false instead of
        // throwing.
        try {
            System.loadLibrary("ImmEndpointWarp");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
