// Stands in for CameraX's CameraCaptureResult: the metadata of one capture.
package androidx.camera.core.impl;

public interface CameraCaptureResult {

    /** The capture's timestamp, in nanoseconds. */
    long getTimestamp();
}
