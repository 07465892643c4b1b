package com.dortara.hapticmedia.aws.pm;

import android.content.Context;

/**
 * Handle on the native policy manager of libImmEndpointWarp.so; init throws UnsatisfiedLinkError
 * when the library is not loaded, and release may be called at any time.
 */
public final class PolicyManager {
    /**
     * 0 means no native manager is held.
     */
    private long handle;

    public PolicyManager() {
        this.handle = 0L;
    }

    public final synchronized void init(Context context, PolicyConfig config, String version) {
        this.handle = initNative(config.packageName, config.accessKey, config.sdkName, version);
    }

    /**
     * The handle is zeroed under the lock, so a second call does nothing and the native side is
     * released once.
     */
    public final synchronized void release() {
        if (this.handle != 0L) {
            releaseNative(this.handle);
            this.handle = 0L;
        }
    }

    private native long initNative(String packageName, String accessKey, String sdkName, String version);

    private native void releaseNative(long handle);
}
