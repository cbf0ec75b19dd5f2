/*
 * Static helpers that bind use cases to a UseCaseHost. The active and inactive variants pass true
 * or false to applyUseCases.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.UseCase;

public final class UseCaseUtils {
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean bindUseCases(UseCaseHost host, boolean active, @NonNull UseCase... useCases) {
        return true;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean bindActiveUseCases(UseCaseHost host, @NonNull UseCase... useCases) {
        // Returns the host's result from applyUseCases unchanged.
        return host.applyUseCases(true, useCases);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean bindInactiveUseCases(UseCaseHost host, @NonNull UseCase... useCases) {
        return host.applyUseCases(false, useCases);
    }
}
