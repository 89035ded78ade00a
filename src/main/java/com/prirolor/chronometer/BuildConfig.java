package com.prirolor.chronometer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
