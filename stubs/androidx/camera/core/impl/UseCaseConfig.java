// Stands in for CameraX's UseCaseConfig: the configuration of a use case.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;

public interface UseCaseConfig<T> extends ReadableConfig {

    /** The image format the use case takes in. */
    int getInputFormat();

    boolean isHigResolutionDisabled(boolean valueIfMissing);

    interface Builder<T, C extends UseCaseConfig<T>, B> {
        @NonNull
        C getUseCaseConfig();
    }
}
