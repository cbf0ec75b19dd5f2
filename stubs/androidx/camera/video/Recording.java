// Stands in for CameraX's Recording: a recording that has been started.
package androidx.camera.video;

public final class Recording {
}
