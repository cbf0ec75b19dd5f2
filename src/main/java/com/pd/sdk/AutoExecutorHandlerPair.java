/*
 * Immutable pair of an executor and a handler, compared by value with any ExecutorHandlerPair.
 */
package com.pd.sdk;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * The {@link ExecutorHandlerPair} value, written by hand in the form AutoValue generates.
 */
@RequiresApi(21)
final class AutoExecutorHandlerPair extends ExecutorHandlerPair {
    private final Executor executor;
    private final Handler handler;

    AutoExecutorHandlerPair(Executor executor, Handler handler) {
        // Both parts are rejected here if null, so equals and hashCode below use them without null
        // checks.
        this.executor = Objects.requireNonNull(executor, "Null executor");
        this.handler = Objects.requireNonNull(handler, "Null handler");
    }

    @NonNull
    @Override
    public Executor getExecutor() {
        return executor;
    }

    @NonNull
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any ExecutorHandlerPair, not only this class, and compares through the getters
        // so that other implementations can be equal.
        if (!(o instanceof ExecutorHandlerPair)) {
            return false;
        }
        ExecutorHandlerPair that = (ExecutorHandlerPair) o;
        return executor.equals(that.getExecutor()) && handler.equals(that.getHandler());
    }

    @Override
    public int hashCode() {
        // Built from the same two parts as equals, so equal pairs hash alike.
        return Objects.hash(executor, handler);
    }

    @NonNull
    @Override
    public String toString() {
        return "ExecutorHandlerPair{executor=" + executor + ", handler=" + handler + "}";
    }
}
