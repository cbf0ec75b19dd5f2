/*
 * Adapts an Android Handler to the Executor interface: each command is posted to the handler's
 * queue and runs on its looper's thread.
 */
package com.pd.sdk;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs tasks on the thread of a {@link Handler}.
 */
public class HandlerDispatcher2 implements Executor {
    public final Handler handler;

    public HandlerDispatcher2(@NonNull Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // post returns false when the looper is quitting, which becomes the rejection Executor
        // callers expect.
        if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
