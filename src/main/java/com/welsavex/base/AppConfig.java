package com.welsavex.base;

/**
 * Compile-time switches, both off, for pro and free-version behaviour.
 */
public final class AppConfig {
    public static final boolean FORCE_PRO = false;
    public static final boolean IS_FREE_VERSION = false;
}
