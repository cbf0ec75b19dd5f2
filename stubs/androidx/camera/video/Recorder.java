// Stands in for CameraX's Recorder: the video output that starts recordings.
package androidx.camera.video;

import androidx.annotation.NonNull;

public final class Recorder {
    private final boolean audioSupported;

    public Recorder(boolean audioSupported) {
        this.audioSupported = audioSupported;
    }

    /** Starts the given pending recording and returns it as an active recording. */
    @NonNull
    public Recording start(@NonNull Object pendingRecording) {
        return new Recording();
    }

    public boolean isAudioSupported() {
        return audioSupported;
    }
}
