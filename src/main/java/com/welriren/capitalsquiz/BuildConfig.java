package com.welriren.capitalsquiz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
