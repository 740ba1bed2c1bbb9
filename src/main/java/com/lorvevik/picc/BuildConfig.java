package com.lorvevik.picc;

/**
 * Build settings of the app module (what the Android build would generate): this is a debug
 * build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
