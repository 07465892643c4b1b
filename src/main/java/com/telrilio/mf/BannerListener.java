/*
 * Empty class with no members or behaviour of its own.
 */
package com.telrilio.mf;

public class BannerListener {
}
