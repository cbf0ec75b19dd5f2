package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.Config;

/**
 * The options of a use case, with the key of its event callback.
 */
public class UseCaseKeys extends ConfigOptions {
    public static final Config.Option<UseCase.EventCallback> USE_CASE =
            Config.Option.create("camerax.core.useCase.eventCallback", UseCase.EventCallback.class);

    /** Same as {@link #put}. */
    @Nullable
    public <T> T set(@NonNull Config.Option<T> option, @Nullable T value) {
        return put(option, value);
    }
}
