package com.pd.sdk;

import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.EncoderProfilesProxy;
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy;

import java.util.List;

/**
 * Helpers for the video profiles of recording profiles.
 */
@RequiresApi(21)
public final class VideoProfileUtil {

    /** The first video profile, or null when there is none. */
    @Nullable
    public static VideoProfileProxy getDefaultVideoProfile(@Nullable EncoderProfilesProxy profiles) {
        if (profiles == null) {
            return null;
        }
        List<VideoProfileProxy> videoProfiles = profiles.getVideoProfiles();
        return videoProfiles.isEmpty() ? null : videoProfiles.get(0);
    }

    /**
     * The profile at another size: the bitrate is scaled by the change in area, then kept inside
     * the range.
     */
    @NonNull
    public static VideoProfileProxy withSizeAndRange(@NonNull VideoProfileProxy profile,
            @NonNull Size size, @NonNull Range<Integer> bitrateRange) {
        double areaRatio = (double) SizeUtil.area(size)
                / SizeUtil.area(new Size(profile.getWidth(), profile.getHeight()));
        int bitrate = bitrateRange.clamp((int) Math.min(Integer.MAX_VALUE, profile.getBitrate() * areaRatio));
        return VideoProfileProxy.create(profile.getCodec(), profile.getMediaType(), bitrate,
                profile.getFrameRate(), size.getWidth(), size.getHeight(), profile.getProfile());
    }
}
