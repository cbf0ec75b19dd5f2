// Stands in for CameraX's ResolutionFilter: an app-supplied last pass over the candidate sizes.
package androidx.camera.core.resolutionselector;

import android.util.Size;

import androidx.annotation.NonNull;

import java.util.List;

public interface ResolutionFilter {

    /** Returns the sizes to use, in order; it may drop or reorder sizes but add none. */
    @NonNull
    List<Size> filter(@NonNull List<Size> supportedSizes, int rotationDegrees);
}
