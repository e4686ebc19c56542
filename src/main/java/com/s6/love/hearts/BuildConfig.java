package com.s6.love.hearts;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
