package com.rxhui.android_log_sdk;

/**
 * Application event types; getValue is the type name written into the record.
 */
public enum LogApplicationType {
    STARTUP_STEP("startup_step"),
    CLOSE("close"),
    SESSION_START("session_start"),
    SESSION_END("session_end"),
    EXCEPTION("exception"),
    PHYSICAL_BACK("physical_back"),
    NETWORK_CHANGE("network_change");

    private final String value;

    LogApplicationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
