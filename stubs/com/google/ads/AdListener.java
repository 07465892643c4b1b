// Stand-in for the Google ads SDK's listener type; the code only declares a field of it.
package com.google.ads;

/**
 * Empty here; the real AdMob listener declares ad callbacks such as onReceiveAd.
 */
public interface AdListener {
}
