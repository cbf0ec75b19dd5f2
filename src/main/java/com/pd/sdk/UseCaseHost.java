package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.camera.core.UseCase;

/**
 * Runs use cases on a camera.
 */
public interface UseCaseHost {

    /** Makes the use cases active or inactive; true when the host took them. */
    boolean applyUseCases(boolean active, @NonNull UseCase... useCases);
}
