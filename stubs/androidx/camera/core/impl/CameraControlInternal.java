// Stands in for CameraX's CameraControlInternal: the camera control as the library sees it.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraControl;

public interface CameraControlInternal extends CameraControl {

    /** The control that does the work; a wrapper returns the control it wraps. */
    @NonNull
    default CameraControlInternal getImplementation() {
        return this;
    }
}
