/*
 * Supplies replacement camera encoder profiles on one device, matched by its brand and model
 * strings. getProfiles returns an empty map on every other device and otherwise delegates to
 * getProfilesInternal. That method copies the quality-1 profile of camera "1", swaps in a video
 * profile sized to SizeUtil.TARGET_SIZE with a bitrate range from resolveVideoRange, and returns
 * the result keyed by quality.
 */
package com.pd.sdk;

import android.os.Build;
import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.arch.core.util.Function;
import androidx.camera.core.impl.EncoderProfilesProxy;
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves {@link android.media.EncoderProfiles} quirks.
 */
@RequiresApi(21)
public class EncoderProfilesResolver implements DetectorModule{

    public static final String MODE_FLAG = "1";

    public static boolean isMotorolaMotoC() {
        return "motorola".equalsIgnoreCase(Build.BRAND)
                && "moto c".equalsIgnoreCase(Build.MODEL);
    }

    @NonNull
    public static Range<Integer> resolveVideoRange(
            @NonNull VideoProfileProxy videoProfile,
            @NonNull Function<VideoProfileKey, RangeProvider> rangeFinder) {
        RangeProvider rangeProvider = rangeFinder.apply(ProfileKeyFactory.create(videoProfile));
        // A key with no RangeProvider falls back to VideoSpec.BITRATE_RANGE_AUTO instead of
        // failing.
        return rangeProvider != null ? rangeProvider.getRange() : androidx.camera.video.VideoSpec.BITRATE_RANGE_AUTO;
    }

    public static boolean shouldWorkaround() {
        // No more quirks besides Moto C.
        return isMotorolaMotoC();
    }

    @Nullable
    public Map<Integer, EncoderProfilesProxy> getProfiles(
            @NonNull CameraDevice cameraDevice,
            @NonNull CamcorderProfileProvider camcorderProfileProvider,
            @NonNull Function<VideoProfileKey, RangeProvider> rangeFinder) {

        // Off the matched device callers get an empty map, while getProfilesInternal answers null
        // when its own conditions fail, so two different empty results are possible.
        if (isMotorolaMotoC()) {
            return getProfilesInternal(cameraDevice, camcorderProfileProvider, rangeFinder);
        } else {
            return Collections.emptyMap();
        }
    }

    @Nullable
    public final Map<Integer, EncoderProfilesProxy> getProfilesInternal(
            @NonNull CameraDevice cameraDevice,
            @NonNull CamcorderProfileProvider camcorderProfileProvider,
            @NonNull Function<VideoProfileKey, RangeProvider> rangeFinder) {

        // Only camera "1" is handled, and only when it has no quality-4 profile of its own.
        if (!"1".equals(cameraDevice.getCameraId())
                || camcorderProfileProvider.hasProfile(4)) {
            return null;
        }
        EncoderProfilesProxy lowProfiles =
                camcorderProfileProvider.getProfile(1);
        VideoProfileProxy defaultVideoProfile =
                VideoProfileUtil.getDefaultVideoProfile(lowProfiles);
        // Without a default video profile for quality 1 there is nothing to copy, so null is
        // returned.
        if (defaultVideoProfile == null) {
            return null;

        }

        Range<Integer> videoRange = resolveVideoRange(defaultVideoProfile, rangeFinder);
        // The audio profiles, duration and file format of quality 1 are kept; only the video
        // profile is replaced.
        VideoProfileProxy highProfileVideo = VideoProfileUtil.withSizeAndRange(
                defaultVideoProfile, SizeUtil.TARGET_SIZE, videoRange);
        // Build a profile from quality 1 with the target size and report it as quality 4.
        EncoderProfilesProxy.ImmutableEncoderProfilesProxy builderString = EncoderProfilesProxy.ImmutableEncoderProfilesProxy
        .create(lowProfiles.getDefaultDurationSeconds(),lowProfiles.getRecommendedFileFormat(),lowProfiles.getAudioProfiles(),Collections.singletonList(highProfileVideo));

        Map<Integer, EncoderProfilesProxy> highProfileMap = new HashMap<>();
        highProfileMap.put(4, builderString);

        // Also report it as quality 1 when the target size is larger than the default video size.
        Size defaultVideoSize = new Size(defaultVideoProfile.getWidth(),
                defaultVideoProfile.getHeight());
        // Only a strictly larger area counts. A 4x3 target (area 12) against a 2x2 default (area
        // 4) adds key 1 as well, while equal areas leave the map with key 4 alone.
        if (SizeUtil.area(SizeUtil.TARGET_SIZE) > SizeUtil.area(defaultVideoSize)) {
            highProfileMap.put(1, builderString);
        }

        return highProfileMap;
    }

}
