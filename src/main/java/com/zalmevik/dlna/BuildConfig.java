package com.zalmevik.dlna;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
