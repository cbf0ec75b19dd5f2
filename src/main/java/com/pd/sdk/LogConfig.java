package com.pd.sdk;

public final class LogConfig {

    public static final String LOG_TAG = "com.example.android_log_sdk";

    /**
     * Compile-time constants are inlined into callers, so a change needs dependants rebuilt.
     */
    public static final boolean DEBUG_ENABLED = false;

    public static final String BUILD_TYPE = "release";
}
