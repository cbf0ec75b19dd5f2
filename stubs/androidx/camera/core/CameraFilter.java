// Stands in for CameraX's CameraFilter: picks cameras out of a list.
package androidx.camera.core;

import androidx.annotation.NonNull;

import java.util.List;

public interface CameraFilter {

    /** Returns the cameras of the list that pass, in their order. */
    @NonNull
    List<CameraInfo> filter(@NonNull List<CameraInfo> cameraInfos);
}
