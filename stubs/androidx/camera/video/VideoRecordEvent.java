// Stands in for CameraX's VideoRecordEvent: an event of a recording in progress.
package androidx.camera.video;

public class VideoRecordEvent {
}
