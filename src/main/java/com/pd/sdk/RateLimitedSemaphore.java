/*
 * Lets at most a set number of acquire calls pass in each fixed time period, and blocks further
 * callers until the period ends. The first acquire schedules endPeriod at a fixed rate of one
 * period. endPeriod folds the period's count into the statistics, resets it and wakes the waiting
 * threads. The counters are guarded by the object's monitor, which acquiring threads and the
 * scheduler thread share. shutdown cancels the periodic task, stops an executor the object created
 * itself, and wakes waiters so they throw IllegalStateException.
 */
package com.pd.sdk;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RateLimitedSemaphore {
    /** A limit of 0 or less means permits are not limited. */
    public static final int NO_LIMIT = 0;
    /** Number of threads of the executor created when none is given. */
    public static final int THREAD_POOL_SIZE = 1;
    public final ScheduledExecutorService executor;
    public final long period;
    public final TimeUnit unit;
    public int limit;
    /**
     * True only when the constructor created the executor, and only then does shutdown call
     * shutdownNow on it.
     */
    public final boolean ownsExecutor;
    /**
     * Stays null until the first acquire, so periods start counting from that call and not from
     * construction.
     */
    public ScheduledFuture<?> periodicTask;
    /**
     * Permits taken in the current period, reset to 0 by endPeriod.
     */
    public int acquired;
    public int lastAcquired;
    /**
     * totalAcquired and periodCount count only completed periods, so averageAcquired ignores the
     * current one.
     */
    public long totalAcquired;
    public long periodCount;
    public boolean shutdown;

    public RateLimitedSemaphore(long timePeriod, TimeUnit unit, int limit) {
        this(null, timePeriod, unit, limit);
    }

    public RateLimitedSemaphore(ScheduledExecutorService service, long timePeriod, TimeUnit unit, int limit) {
        if (timePeriod <= 0) {
            throw new IllegalArgumentException("Time period must be greater 0!");
        }
        this.period = timePeriod;
        this.unit = unit;
        if (service != null) {
            this.executor = service;
            this.ownsExecutor = false;
        } else {
            // One thread is enough to run endPeriod, and both policies stop the periodic and
            // delayed tasks once this executor is shut down.
            ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1);
            exec.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
            exec.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            this.executor = exec;
            this.ownsExecutor = true;
        }
        setLimit(limit);
    }

    public long getPeriod() {
        return period;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public final synchronized int getLimit() {
        return limit;
    }

    public final synchronized void setLimit(int limit) {
        this.limit = limit;
    }

    public synchronized void acquire() throws InterruptedException {
        if (!isShutdown()) {
            if (periodicTask == null) {
                this.periodicTask = scheduleTask();
            }
            boolean canPass;
            do {
                // Passes at once when the limit is 0 or less; with limit 3, acquired values 0, 1
                // and 2 pass, and the fourth caller waits until endPeriod resets acquired to 0.
                canPass = getLimit() <= 0 || acquired < getLimit();
                if (!canPass) {
                    // Releases the monitor until endPeriod or shutdown calls notifyAll; the loop
                    // rechecks because several waiters compete.
                    wait();
                    if (shutdown) {
                        throw new IllegalStateException("TimedSemaphore is shut down!");
                    }
                } else {
                    acquired++;
                }
            } while (!canPass);
        } else {
            throw new IllegalStateException("TimedSemaphore is shut down!");
        }
    }

    public ScheduledFuture<?> scheduleTask() {
        return getExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                endPeriod();
            }
        }, getPeriod(), getPeriod(), getUnit());
    }

    public synchronized void endPeriod() {
        // Keeps the count of the period that just ended before acquired is cleared.
        lastAcquired = acquired;
        totalAcquired += acquired;
        periodCount++;
        acquired = 0;
        notifyAll();
    }

    public synchronized int getAcquired() {
        return acquired;
    }

    public synchronized int getLastAcquired() {
        return lastAcquired;
    }

    public synchronized double averageAcquired() {
        // For example, 10 permits over 4 periods gives 2.5, and no completed periods gives 0.0
        // instead of dividing by zero.
        return periodCount == 0 ? 0.0 : (double) totalAcquired / (double) periodCount;
    }

    public synchronized int availablePermits() {
        // For example, limit 5 with 2 acquired gives 3.
        return getLimit() - getAcquired();
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public synchronized boolean isShutdown() {
        return shutdown;
    }

    public synchronized void shutdown() {
        // Repeated calls do nothing after the first one.
        if (!shutdown) {
            if (ownsExecutor) {
                getExecutor().shutdownNow();
            }
            Future<?> task = periodicTask;
            if (task != null) {
                // false lets an endPeriod that is already running finish rather than interrupting
                // it.
                task.cancel(false);
            }
            shutdown = true;
            // Waiters wake, find shutdown true and throw instead of taking a permit.
            notifyAll();
        }
    }
}
