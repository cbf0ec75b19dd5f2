/*
 * Immutable value holding one Executor and one Handler, both marked non-null. Instances come from
 * create, which returns the AutoExecutorHandlerPair implementation of the two abstract getters.
 */
package com.pd.sdk;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.auto.value.AutoValue;

import java.util.concurrent.Executor;

/**
 * Pair of executor and handler instances.
 * @exclude
 */
@AutoValue
@RequiresApi(21)
public abstract class ExecutorHandlerPair {

    @NonNull
    public abstract Executor getExecutor();

    @NonNull
    public abstract Handler getHandler();

    @NonNull
    public static ExecutorHandlerPair create(@NonNull Executor executor, @NonNull Handler handler) {
        return new AutoExecutorHandlerPair(executor, handler);
    }


}
