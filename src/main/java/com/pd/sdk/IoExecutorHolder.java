package com.pd.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the shared executor for blocking IO work; it grows as tasks wait. It is made when first asked for.
 */
public final class IoExecutorHolder {
    private static Executor instance;

    @NonNull
    public static synchronized Executor getInstance() {
        if (instance == null) {
            instance = Executors.newCachedThreadPool();
        }
        return instance;
    }
}
