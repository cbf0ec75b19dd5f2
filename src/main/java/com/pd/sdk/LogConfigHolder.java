package com.pd.sdk;

import com.rxhui.android_log_sdk.LogLevel;

/**
 * Holds the lowest log level that is recorded (info unless set).
 */
public class LogConfigHolder {
    private static final LogConfigHolder INSTANCE = new LogConfigHolder();

    private volatile LogLevel level = LogLevel.info;

    public static LogConfigHolder getInstance() {
        return INSTANCE;
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }
}
