package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;

import java.util.concurrent.Executor;

/**
 * Options read and written by key, such as the background executor.
 */
public class ConfigOptions {
    public static final Config.Option<Executor> BACKGROUND_EXECUTOR = ExecutorConfig.backgroundExecutorOption;

    public final MutableOptionsBundle options = MutableOptionsBundle.create();

    /** The value of the option, or null when it is not set. */
    @Nullable
    public <T> T get(@NonNull Config.Option<T> option) {
        return options.retrieveOption(option, null);
    }

    /** Sets the option and returns the value it had, or null. */
    @Nullable
    public <T> T put(@NonNull Config.Option<T> option, @Nullable T value) {
        T previous = get(option);
        options.insertOption(option, value);
        return previous;
    }
}
