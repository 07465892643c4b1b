package com.syvivel.bouneball;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
