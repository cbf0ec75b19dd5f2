/*
 * Makes a Handler on the calling thread's Looper, and falls back to the main Looper when the
 * thread has none.
 */
package com.pd.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class HandlerUtils {
    @NonNull
    public static Handler createHandler() {
        if (Looper.myLooper() == null) {
            return new Handler(Looper.getMainLooper());
        } else {
            return new Handler();
        }
    }
}
