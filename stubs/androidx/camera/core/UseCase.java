// Stands in for CameraX's UseCase: a job bound to a camera (preview, capture, analysis, video).
package androidx.camera.core;

public abstract class UseCase {

    /** Told when the use case is attached to or detached from a camera. */
    public interface EventCallback {
    }
}
