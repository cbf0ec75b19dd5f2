// Stands in for CameraX's ExperimentalCamera2Interop: marks the experimental Camera2 interop API.
package androidx.camera.camera2.interop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalCamera2Interop {
}
