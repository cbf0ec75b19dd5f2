// Stands in for CameraX's ImageOutputConfig: the output size and rotation options of a use case.
package androidx.camera.core.impl;

import android.util.Pair;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.util.List;

public interface ImageOutputConfig extends ReadableConfig {

    boolean hasTargetAspectRatio();

    /** The target aspect ratio, 0 for 4:3 and 1 for 16:9. */
    int getTargetAspectRatio();

    /** A Surface rotation, or valueIfMissing. */
    int getTargetRotation(int valueIfMissing);

    @Nullable
    Size getTargetResolution(@Nullable Size valueIfMissing);

    @Nullable
    Size getDefaultResolution(@Nullable Size valueIfMissing);

    @Nullable
    Size getMaxResolution(@Nullable Size valueIfMissing);

    @Nullable
    List<Pair<Integer, Size[]>> getSupportedResolutions(@Nullable List<Pair<Integer, Size[]>> valueIfMissing);

    @Nullable
    List<Size> getCustomOrderedResolutions(@Nullable List<Size> valueIfMissing);

    @Nullable
    ResolutionSelector getResolutionSelector(@Nullable ResolutionSelector valueIfMissing);

    @NonNull
    ResolutionSelector getResolutionSelector();

    interface Builder<B> {
        @NonNull
        B setTargetRotation(int rotation);

        @NonNull
        B setTargetResolution(@NonNull Size resolution);
    }
}
