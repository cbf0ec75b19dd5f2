// Stands in for CameraX's CameraSelector: selects a camera by running filters in turn.
package androidx.camera.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraSelector {
    private final LinkedHashSet<CameraFilter> cameraFilters;

    CameraSelector(@NonNull LinkedHashSet<CameraFilter> cameraFilters) {
        this.cameraFilters = cameraFilters;
    }

    /** Runs every filter on the list in turn, each on what the previous one kept. */
    @NonNull
    public List<CameraInfo> filter(@NonNull List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>(cameraInfos);
        for (CameraFilter filter : cameraFilters) {
            result = filter.filter(result);
        }
        return result;
    }

    public static final class Builder {
        private final LinkedHashSet<CameraFilter> cameraFilters = new LinkedHashSet<>();

        @NonNull
        public Builder addCameraFilter(@NonNull CameraFilter cameraFilter) {
            cameraFilters.add(cameraFilter);
            return this;
        }

        @NonNull
        public CameraSelector build() {
            return new CameraSelector(new LinkedHashSet<>(cameraFilters));
        }
    }
}
