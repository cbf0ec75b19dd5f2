package com.pd.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the shared executor for computation, one thread per processor. It is made when first asked for.
 */
public final class CpuExecutorHolder {
    private static Executor instance;

    @NonNull
    public static synchronized Executor getInstance() {
        if (instance == null) {
            instance = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        return instance;
    }
}
