// Stands in for CameraX's Encoder: a video or audio encoder.
package androidx.camera.video.internal.encoder;

public interface Encoder {
}
