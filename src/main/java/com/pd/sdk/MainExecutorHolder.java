package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.concurrent.Executor;

/**
 * Holds the shared executor of the main thread.
 */
@RequiresApi(21)
public final class MainExecutorHolder {

    @NonNull
    public static Executor getInstance() {
        return HandlerScheduledExecutor.getMainInstance();
    }
}
