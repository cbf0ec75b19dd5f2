package com.rxhui.android_log_sdk;

/**
 * Record levels in ascending order of severity.
 */
public enum LogLevel {
    debug(1),
    info(2),
    warn(3),
    error(4);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
