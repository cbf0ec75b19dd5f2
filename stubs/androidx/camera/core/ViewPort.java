// Stands in for CameraX's ViewPort: the visible area that use cases bound together share.
package androidx.camera.core;

public final class ViewPort {
}
