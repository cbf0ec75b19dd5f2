// Stands in for CameraX's SessionConfig: the configuration of a capture session.
package androidx.camera.core.impl;

public final class SessionConfig {

    /** Collects the parts of a session configuration. */
    public static class Builder {
    }
}
