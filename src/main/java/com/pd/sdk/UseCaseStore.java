package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.UseCase;

/**
 * Static accessors for the {@link UseCaseKeys#USE_CASE} option.
 */
public final class UseCaseStore {

    /**
     * Gets value corresponding to {@link UseCaseKeys#USE_CASE}
     */
    @NonNull
    public static UseCase.EventCallback getUseCase(UseCaseKeys useCaseKeys) {
        // Declared non-null, but the result is whatever the keys store returns.
        return useCaseKeys.get(UseCaseKeys.USE_CASE);
    }

    /**
     * Calls {@link UseCaseKeys#set} for {@link UseCaseKeys#USE_CASE} with the given value.
     */
    @Nullable
    public static UseCase.EventCallback setUseCase(UseCaseKeys useCaseKeys,
                                             @Nullable UseCase.EventCallback useCase) {
        // A null useCase is accepted. The returned value comes from UseCaseKeys.set and may be
        // null.
        return useCaseKeys.set(UseCaseKeys.USE_CASE, useCase);
    }
}
