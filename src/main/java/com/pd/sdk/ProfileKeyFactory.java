/*
 * Builds an encoder lookup key from a camera video profile's media type, a Size of its width by
 * height, its bitrate and its frame rate; no other profile field goes into the key.
 */
package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy;

/**
 * Makes the encoder lookup key of a video profile.
 */
@RequiresApi(21)
public final class ProfileKeyFactory {

    @NonNull
    public static VideoProfileKey create(@NonNull VideoProfileProxy videoProfile) {
        return new VideoProfileKey(videoProfile.getMediaType(),
                new Size(videoProfile.getWidth(), videoProfile.getHeight()),
                videoProfile.getBitrate(), videoProfile.getFrameRate());
    }
}
