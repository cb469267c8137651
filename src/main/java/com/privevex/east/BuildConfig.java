package com.privevex.east;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
