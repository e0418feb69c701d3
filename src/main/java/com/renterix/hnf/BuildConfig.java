package com.renterix.hnf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
