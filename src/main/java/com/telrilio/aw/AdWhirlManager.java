package com.telrilio.aw;

import android.content.Context;
import android.location.Location;

import java.lang.ref.WeakReference;

/**
 * The Class AdWhirlManager.
 */
public class AdWhirlManager {

    /**
     * Instantiates a new ad whirl manager.
     *
     * @param context the context
     * @param keyAdWhirl the key ad whirl
     */
    public AdWhirlManager(WeakReference<Context> context, String keyAdWhirl) {
    }

    /**
     * Sets the config expire timeout.
     *
     * @param timeoutMillis the new config expire timeout millis
     */
    public static void setConfigExpireTimeout(long timeoutMillis) {
    }

    /**
     * Gets the ration.
     *
     * @return the ration
     */
    public Ration getRation() {
        // Each getter returns a fresh empty object; nothing is fetched or cached.
        return new Ration();
    }

    /**
     * Gets the rollover.
     *
     * @return the rollover
     */
    public Ration getRollover() {
        return new Ration();
    }

    /**
     * Reset rollover.
     */
    public void resetRollover() {
    }

    /**
     * Fetch config.
     */
    public void fetchConfig() {
    }

    /**
     * Gets the extra.
     *
     * @return the extra
     */
    public Extra getExtra() {
        return new Extra();
    }

    /**
     * Gets the location.
     *
     * @return the location
     */
    public Location getLocation() {
        // A new Location with no coordinates set, under the provider name "reverseGeocoded".
        return new Location("reverseGeocoded");
    }

    /**
     * Gets the custom.
     *
     * @param nid the nid
     * @return the custom
     */
    public Custom getCustom(String nid) {
        // nid is ignored; the same empty Custom comes back for any id.
        return new Custom();
    }
}
