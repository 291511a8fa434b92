package com.cyrenix.constellation;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
