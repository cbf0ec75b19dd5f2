// Stands in for CameraX's ResolutionSelector: the rules a use case's output size is chosen by.
package androidx.camera.core.resolutionselector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResolutionSelector {
    public static final int PREFER_CAPTURE_RATE_OVER_HIGHER_RESOLUTION = 0;
    public static final int PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE = 1;

    @NonNull
    private final AspectRatioStrategy aspectRatioStrategy;
    @Nullable
    private final ResolutionStrategy resolutionStrategy;
    @Nullable
    private final ResolutionFilter resolutionFilter;
    private final int allowedResolutionMode;

    /**
     * This stub is built through a public constructor, unlike CameraX, where a ResolutionSelector
     * comes from ResolutionSelector.Builder.
     */
    public ResolutionSelector(@NonNull AspectRatioStrategy aspectRatioStrategy,
            @Nullable ResolutionStrategy resolutionStrategy, @Nullable ResolutionFilter resolutionFilter,
            int allowedResolutionMode) {
        this.aspectRatioStrategy = aspectRatioStrategy;
        this.resolutionStrategy = resolutionStrategy;
        this.resolutionFilter = resolutionFilter;
        this.allowedResolutionMode = allowedResolutionMode;
    }

    @NonNull
    public AspectRatioStrategy getAspectRatioStrategy() {
        return aspectRatioStrategy;
    }

    @Nullable
    public ResolutionStrategy getResolutionStrategy() {
        return resolutionStrategy;
    }

    @Nullable
    public ResolutionFilter getResolutionFilter() {
        return resolutionFilter;
    }

    public int getAllowedResolutionMode() {
        return allowedResolutionMode;
    }
}
