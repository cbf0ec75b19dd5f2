// Stands in for CameraX's DeferrableSurface: a surface a capture request targets.
package androidx.camera.core.impl;

public abstract class DeferrableSurface {
}
