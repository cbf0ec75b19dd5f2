package com.pd.sdk;

import android.util.Log;

/**
 * Logs a failure of a cache task.
 */
public final class ErrorReporter2 {

    public static final String TAG = "RxCache";

    public static void report(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
