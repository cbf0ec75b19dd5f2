package com.pd.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on a few single-thread lanes; tasks with the same key share a lane, so they run in
 * the order they were dispatched.
 */
public class HandlerDispatcher {

    public static final int LANES = 2;

    public static final ExecutorService[] lanes = new ExecutorService[LANES];

    static {
        for (int i = 0; i < LANES; i++) {
            final String name = "response-dispatch-" + i;
            lanes[i] = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, name);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public static void dispatch(int key, Runnable runnable) {
        lanes[(key & Integer.MAX_VALUE) % LANES].execute(runnable);
    }
}
