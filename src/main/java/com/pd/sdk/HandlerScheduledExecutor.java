/*
 * Makes an Android Handler usable as a ScheduledExecutorService: execute posts commands directly,
 * submit and invokeAll come from AbstractExecutorService and end in execute, and schedule wraps a
 * callable in a future posted at an uptime-clock deadline. Only one-shot delays are supported;
 * periodic scheduling and the shutdown and awaitTermination calls throw
 * UnsupportedOperationException, while isShutdown and isTerminated always report false. One lazily
 * created instance bound to the main looper is shared by every caller of getMainInstance.
 */
package com.pd.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A {@link ScheduledExecutorService} that runs its tasks on the thread of a {@link Handler}. It
 * lives as long as the handler's looper, so it cannot be shut down.
 */
@RequiresApi(21)
public final class HandlerScheduledExecutor extends AbstractExecutorService
        implements ScheduledExecutorService {
    private static final String NO_SHUTDOWN = "HandlerScheduledExecutor cannot be shut down. Use Looper.quitSafely().";
    /**
     * volatile lets the double-checked locking in getMainInstance publish a fully built instance
     * to other threads.
     */
    private static volatile HandlerScheduledExecutor mainInstance;

    public final Handler handler;

    public HandlerScheduledExecutor(@NonNull Handler handler) {
        this.handler = handler;
    }

    /** The shared executor of the main thread. */
    @NonNull
    public static HandlerScheduledExecutor getMainInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two racing threads from each creating one.
        if (mainInstance == null) {
            synchronized (HandlerScheduledExecutor.class) {
                if (mainInstance == null) {
                    mainInstance = new HandlerScheduledExecutor(new Handler(Looper.getMainLooper()));
                }
            }
        }
        return mainInstance;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Handler.post returns false when the looper is exiting; that becomes a
        // RejectedExecutionException.
        if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }

    @NonNull
    @Override
    public ScheduledFuture<?> schedule(@NonNull Runnable command, long delay, @NonNull TimeUnit unit) {
        // Executors.callable adapts the runnable to a Callable returning null, so both overloads
        // share one path.
        return schedule(Executors.callable(command), delay, unit);
    }

    @NonNull
    @Override
    public <V> ScheduledFuture<V> schedule(@NonNull Callable<V> callable, long delay, @NonNull TimeUnit unit) {
        // The deadline is on the uptime clock that postAtTime expects: a delay of 2 SECONDS at
        // uptime 10000 ms gives runAtMillis 12000. A zero or negative delay gives a time not after
        // now, so the task runs at the queue's next turn. Uptime pauses in deep sleep, so the
        // wall-clock wait can be longer.
        long runAtMillis = SystemClock.uptimeMillis() + unit.toMillis(delay);
        HandlerScheduledFuture<V> future = new HandlerScheduledFuture<>(handler, runAtMillis, callable);
        // The future itself is the posted Runnable; FutureTask.run calls the callable and records
        // its result or exception.
        if (!handler.postAtTime(future, runAtMillis)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
        return future;
    }

    @NonNull
    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(@NonNull Runnable command, long initialDelay, long period,
            @NonNull TimeUnit unit) {
        throw new UnsupportedOperationException("Fixed-rate scheduling is not supported.");
    }

    @NonNull
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(@NonNull Runnable command, long initialDelay, long delay,
            @NonNull TimeUnit unit) {
        throw new UnsupportedOperationException("Fixed-delay scheduling is not supported.");
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException(NO_SHUTDOWN);
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException(NO_SHUTDOWN);
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) {
        throw new UnsupportedOperationException(NO_SHUTDOWN);
    }

    /** A task posted for a time; cancelling it also takes it off the handler. */
    static final class HandlerScheduledFuture<V> extends FutureTask<V> implements ScheduledFuture<V> {
        private final Handler handler;
        private final long runAtMillis;

        HandlerScheduledFuture(Handler handler, long runAtMillis, Callable<V> callable) {
            super(callable);
            this.handler = handler;
            this.runAtMillis = runAtMillis;
        }

        @Override
        public long getDelay(@NonNull TimeUnit unit) {
            // Becomes negative once the deadline has passed; the conversion from milliseconds into
            // the caller's unit truncates.
            return unit.convert(runAtMillis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(@NonNull Delayed other) {
            // Orders by remaining delay, so it compares against any Delayed, not only futures of
            // this class.
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Only a future this call actually cancelled is taken off the queue; a task that
            // stayed queued would do nothing anyway, since FutureTask.run skips cancelled tasks.
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            if (cancelled) {
                handler.removeCallbacks(this);
            }
            return cancelled;
        }
    }
}
