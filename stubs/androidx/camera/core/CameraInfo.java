// Stands in for CameraX's CameraInfo: what a camera is.
package androidx.camera.core;

public interface CameraInfo {

    /** CameraSelector.LENS_FACING_FRONT (0) or LENS_FACING_BACK (1). */
    int getLensFacing();
}
