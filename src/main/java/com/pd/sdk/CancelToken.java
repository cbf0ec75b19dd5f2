package com.pd.sdk;

/** Handed out by {@link CancelScheduler#createCancellationToken()}; tied to the scheduler that made it. */
public class CancelToken {
    public final CancelScheduler scheduler;

    public CancelToken(CancelScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
