package com.pd.sdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** One shared single-thread scheduler for delayed work, created on first use. */
public final class ScheduledExecutorHolder {
    public static ScheduledExecutorService scheduledExecutor;

    public static synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ScheduledExecutorHolder");
                    // A daemon thread, so a pending delayed task never keeps the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return scheduledExecutor;
    }
}
