// Stands in for CameraX's SessionProcessor: a processor that runs the capture session for an extension.
package androidx.camera.core.impl;

public interface SessionProcessor {

    /** Receives the progress of the captures a session processor starts. */
    interface CaptureCallback {
    }
}
