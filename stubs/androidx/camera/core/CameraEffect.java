// Stands in for CameraX's CameraEffect: a processing step and the use-case targets it applies to.
package androidx.camera.core;

public abstract class CameraEffect {
    private final int targets;

    /** targets is a bit mask of PREVIEW (1), VIDEO_CAPTURE (2) and IMAGE_CAPTURE (4). */
    protected CameraEffect(int targets) {
        this.targets = targets;
    }

    public int getTargets() {
        return targets;
    }
}
