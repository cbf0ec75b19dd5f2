package com.rxhui.android_log_sdk;

/**
 * Kind of a log record: application events or page events.
 */
public enum LogCategory {
    APPLICATION,
    PAGE
}
