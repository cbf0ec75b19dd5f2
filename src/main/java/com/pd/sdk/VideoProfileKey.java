/*
 * Immutable lookup key made of media type, size, bitrate and frame rate. equals and hashCode use
 * all four fields, so two keys built from the same values find the same map entry.
 */
package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Objects;

/**
 * What an encoder is looked up by: media type, size, bitrate and frame rate.
 */
@RequiresApi(21)
public final class VideoProfileKey {
    public final String mediaType;
    public final Size size;
    public final int bitrate;
    public final int frameRate;

    /**
     * equals calls mediaType.equals and size.equals directly, so both fields must be non-null.
     */
    public VideoProfileKey(@NonNull String mediaType, @NonNull Size size, int bitrate, int frameRate) {
        this.mediaType = mediaType;
        this.size = size;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The instanceof check also rejects null, so equals(null) returns false.
        if (!(o instanceof VideoProfileKey)) {
            return false;
        }
        VideoProfileKey other = (VideoProfileKey) o;
        return mediaType.equals(other.mediaType) && size.equals(other.size)
                && bitrate == other.bitrate && frameRate == other.frameRate;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediaType, size, bitrate, frameRate);
    }
}
