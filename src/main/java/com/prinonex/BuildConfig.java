package com.prinonex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
