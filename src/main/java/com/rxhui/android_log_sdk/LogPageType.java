package com.rxhui.android_log_sdk;

/**
 * Page event types; getValue is the type name written into the record.
 */
public enum LogPageType {
    PAGE_IN("page_in"),
    PAGE_OUT("page_out"),
    PAGE_SHOW("page_show"),
    PAGE_HIDE("page_hide");

    private final String value;

    LogPageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
