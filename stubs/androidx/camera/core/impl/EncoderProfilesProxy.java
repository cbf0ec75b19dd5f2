// Stands in for CameraX's EncoderProfilesProxy: the recording profiles of one quality.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Audio profiles carry no fields in this stub, unlike CameraX, where each one gives its codec,
 * bitrate, sample rate and channel count.
 */
public interface EncoderProfilesProxy {

    int getDefaultDurationSeconds();

    int getRecommendedFileFormat();

    @NonNull
    List<AudioProfileProxy> getAudioProfiles();

    @NonNull
    List<VideoProfileProxy> getVideoProfiles();

    /** One audio encoding of a profile. */
    abstract class AudioProfileProxy {
    }

    /** One video encoding of a profile: codec, media type, bitrate, frame rate, size and codec profile. */
    class VideoProfileProxy {
        private final int codec;
        private final String mediaType;
        private final int bitrate;
        private final int frameRate;
        private final int width;
        private final int height;
        private final int profile;

        private VideoProfileProxy(int codec, String mediaType, int bitrate, int frameRate, int width,
                int height, int profile) {
            this.codec = codec;
            this.mediaType = mediaType;
            this.bitrate = bitrate;
            this.frameRate = frameRate;
            this.width = width;
            this.height = height;
            this.profile = profile;
        }

        @NonNull
        public static VideoProfileProxy create(int codec, @NonNull String mediaType, int bitrate,
                int frameRate, int width, int height, int profile) {
            return new VideoProfileProxy(codec, mediaType, bitrate, frameRate, width, height, profile);
        }

        public int getCodec() {
            return codec;
        }

        @NonNull
        public String getMediaType() {
            return mediaType;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getProfile() {
            return profile;
        }
    }

    /** Profiles held as given. */
    final class ImmutableEncoderProfilesProxy implements EncoderProfilesProxy {
        private final int defaultDurationSeconds;
        private final int recommendedFileFormat;
        private final List<AudioProfileProxy> audioProfiles;
        private final List<VideoProfileProxy> videoProfiles;

        private ImmutableEncoderProfilesProxy(int defaultDurationSeconds, int recommendedFileFormat,
                List<AudioProfileProxy> audioProfiles, List<VideoProfileProxy> videoProfiles) {
            this.defaultDurationSeconds = defaultDurationSeconds;
            this.recommendedFileFormat = recommendedFileFormat;
            this.audioProfiles = Collections.unmodifiableList(new ArrayList<>(audioProfiles));
            this.videoProfiles = Collections.unmodifiableList(new ArrayList<>(videoProfiles));
        }

        @NonNull
        public static ImmutableEncoderProfilesProxy create(int defaultDurationSeconds,
                int recommendedFileFormat, @NonNull List<AudioProfileProxy> audioProfiles,
                @NonNull List<VideoProfileProxy> videoProfiles) {
            return new ImmutableEncoderProfilesProxy(defaultDurationSeconds, recommendedFileFormat,
                    audioProfiles, videoProfiles);
        }

        @Override
        public int getDefaultDurationSeconds() {
            return defaultDurationSeconds;
        }

        @Override
        public int getRecommendedFileFormat() {
            return recommendedFileFormat;
        }

        @NonNull
        @Override
        public List<AudioProfileProxy> getAudioProfiles() {
            return audioProfiles;
        }

        @NonNull
        @Override
        public List<VideoProfileProxy> getVideoProfiles() {
            return videoProfiles;
        }
    }
}
