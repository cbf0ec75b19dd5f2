package com.rxhui.android_log_sdk;

/**
 * DEFAULT masks with the default prefix/suffix; STAR uses the configured prefix, suffix and star count.
 */
public enum DesensitizationType {
    DEFAULT,
    STAR
}
