// Stands in for CameraX's VideoSpec: the video settings of a recorder.
package androidx.camera.video;

import android.util.Range;

import androidx.annotation.NonNull;

public final class VideoSpec {
    /** Any bitrate the encoder offers. */
    @NonNull
    public static final Range<Integer> BITRATE_RANGE_AUTO = new Range<>(0, Integer.MAX_VALUE);

    private VideoSpec() {
    }
}
