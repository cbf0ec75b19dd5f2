// Stands in for CameraX's ExperimentalPersistentRecording: marks the experimental persistent-recording API.
package androidx.camera.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalPersistentRecording {
}
