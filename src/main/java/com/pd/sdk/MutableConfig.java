/*
 * Collects Camera2 capture-request options in a mutable bundle, set key by key or copied from
 * another Config, then builds a fixed CaptureOptions from them.
 */
package com.pd.sdk;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

/**
 * The Camera2 options of a camera, built up option by option.
 */
@RequiresApi(21)
public class MutableConfig extends CaptureOptions {

    public MutableConfig(@NonNull Config config) {
        super(config);
    }

    public static final class Builder {
        public final MutableOptionsBundle options = MutableOptionsBundle.create();

        @NonNull
        public <ValueT> Builder setCaptureRequestOption(@NonNull CaptureRequest.Key<ValueT> key,
                @NonNull ValueT value) {
            // The inherited createCaptureRequestOption wraps the CaptureRequest key as a config
            // option, so it shares the bundle with options copied from a Config.
            options.insertOption(createCaptureRequestOption(key), value);
            return this;
        }

        /** Adds every option of the config; a later value replaces an earlier one. */
        @NonNull
        public Builder addOptions(@NonNull Config config) {
            return addOptionsWithPriority(config, Config.OptionPriority.OPTIONAL);
        }

        @NonNull
        public Builder addOptionsWithPriority(@NonNull Config config, @NonNull Config.OptionPriority priority) {
            // Each listed option is copied with the caller's priority; addOptions always passes
            // OPTIONAL.
            for (Config.Option<?> option : config.listOptions()) {
                copyOption(config, options, option, priority);
            }
            return this;
        }

        /** The options collected so far, live. */
        @NonNull
        public Config getOptions() {
            return options;
        }

        @NonNull
        public MutableConfig build() {
            // Builds from a new bundle taken from the collected options, so builder calls after
            // build leave the built config as it is; getOptions instead returns the builder's own
            // bundle.
            return new MutableConfig(OptionsBundle.from(options));
        }
    }
}
