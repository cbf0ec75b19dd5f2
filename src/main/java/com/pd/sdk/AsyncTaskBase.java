package com.pd.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task whose work is {@link #compute()}, meant to run on its executor.
 *
 * @param <T> the result type
 */
public abstract class AsyncTaskBase<T> {
    public final ExecutorService executorService;

    /** Uses a single-thread executor of its own. */
    public AsyncTaskBase() {
        this(Executors.newSingleThreadExecutor());
    }

    public AsyncTaskBase(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public abstract T compute() throws Exception;
}
