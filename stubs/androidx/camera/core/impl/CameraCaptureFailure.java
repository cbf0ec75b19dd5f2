// Stands in for CameraX's CameraCaptureFailure: why a capture failed.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CameraCaptureFailure {
    private final Reason reason;

    public CameraCaptureFailure(@NonNull Reason reason) {
        this.reason = reason;
    }

    @NonNull
    public Reason getReason() {
        return reason;
    }

    /** The platform failure behind this one, if the implementation keeps it. */
    @Nullable
    public Object getCaptureFailure() {
        return null;
    }

    public enum Reason {
        ERROR
    }
}
