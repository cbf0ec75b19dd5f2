package com.pd.sdk;

import com.rxhui.android_log_sdk.LogCollectorManager;

/**
 * Sends the records just made to the log server at once instead of waiting for the batch.
 */
public class Reporter {
    public static void report() {
        LogCollectorManager.sharedInstance().noticeReport();
    }
}
