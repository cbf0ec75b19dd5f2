package com.pd.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds the shared scheduled executor for IO work. It is made when first asked for.
 */
public final class IoScheduledExecutorHolder {
    private static ScheduledExecutorService instance;

    @NonNull
    public static synchronized ScheduledExecutorService getInstance() {
        if (instance == null) {
            instance = Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return instance;
    }
}
