package com.pd.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the shared background executor; it runs one task at a time. It is made when first asked for.
 */
public final class BackgroundExecutorHolder {
    private static Executor instance;

    @NonNull
    public static synchronized Executor getInstance() {
        if (instance == null) {
            instance = Executors.newSingleThreadExecutor();
        }
        return instance;
    }
}
