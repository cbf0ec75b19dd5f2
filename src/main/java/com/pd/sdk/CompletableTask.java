package com.pd.sdk;

import com.google.common.util.concurrent.SettableFuture;

/**
 * CompletableTask is a way to create a task that can be controlled manually.
 *
 * <p>Be very careful not to leave the Task returned from getTask() unfinished
 * (cancelled, faulted or resolved).
 */
public class CompletableTask<TResult> {
    /** Task returned by getTask() */
    public final SettableFuture<TResult> source;

    /**
     * Creates a new task source with an unfinished task.
     */
    public CompletableTask() {
        source = SettableFuture.create();
    }

    /** Gets task controlled by this task source. */
    public SettableFuture<TResult> getTask() {
        return source;
    }

    /**
     * Transition the underlying Task to a cancelled state.
     *
     * This method will fail if the task is already completed.
     *
     * @throws IllegalStateException If this was already cancelled or had either
     *                                                a result or an exception set.
     */
    public void cancel() {
        if (!tryCancel()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    /**
     * Transition the underlying Task to a faulted state with the given exception.
     *
     * This method will fail if the task is already completed.
     *
     * @throws IllegalStateException If this was already cancelled or a result
     *                                                or exception was set.
     */
    public void setException(Exception exception) {
        if (!trySetException(exception)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    /**
     * Transition the underlying Task to a completed state with the given result.
     *
     * This method will fail if the task is already completed.
     *
     * @throws IllegalStateException If this was already cancelled or a result
     *                                                or exception was set.
     */
    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Transition the underlying Task to a faulted state with the given exception.
     *
     * This method will not fail if the task is already completed,
     * but instead will return {@code false}.
     *
     * @return {@code true} if the faulted state was set, {@code false} otherwise.
     */
    public boolean trySetException(Exception exception) {
        return source.setException(exception);
    }

    /**
     * Transition the underlying Task to a cancelled state.
     *
     * This method will not fail if the task is already completed,
     * but instead will return {@code false}.
     *
     * @return {@code true} if the cancelled state was set, {@code false} otherwise.
     */
    public boolean tryCancel() {
        return source.cancel(false);
    }

    /**
     * Transition the underlying Task to a completed state with the given result.
     *
     * This method will not fail if the task is already completed,
     * but instead will return {@code false}.
     *
     * @return {@code true} if the successful state was set, {@code false} otherwise.
     */
    public boolean trySetResult(TResult result) {
        return source.set(result);
    }


}
