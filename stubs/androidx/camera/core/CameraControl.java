// Stands in for CameraX's CameraControl: the controls of a camera (zoom, focus, torch, ...).
package androidx.camera.core;

import androidx.annotation.NonNull;

public interface CameraControl {

    /** Fails a control operation that was replaced or whose camera became inactive. */
    final class OperationCanceledException extends Exception {
        public OperationCanceledException(@NonNull String message) {
            super(message);
        }
    }
}
