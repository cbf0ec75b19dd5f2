package com.pd.sdk;

import java.io.Closeable;

/**
 * An action registered with a {@link CancelScheduler}. It runs at most once, on cancel; after
 * close it never runs.
 */
public class CancelCallback implements Closeable {
    public final CancelScheduler scheduler;
    public Runnable action;
    public boolean closed;

    public CancelCallback(CancelScheduler scheduler, Runnable action) {
        this.scheduler = scheduler;
        this.action = action;
    }

    /** Runs the action unless already run or closed; afterwards this callback is closed. */
    public void cancel() {
        Runnable toRun;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            toRun = action;
            action = null;
        }
        toRun.run();
    }

    @Override
    public void close() {
        synchronized (this) {
            closed = true;
            action = null;
        }
    }
}
