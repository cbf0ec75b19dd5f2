/*
 * Keeps camera2 capture-request values as config options whose ids are CAPTURE_REQUEST_ID_STEM
 * followed by the request key's name. createCaptureRequestOption makes the option for a key, and
 * the Builder's prefix test picks up values stored under such options. The Builder copies only
 * those options out of a larger Config into a mutable bundle, and build turns the bundle into an
 * OptionsBundle wrapped in a CaptureOptions.
 */
package com.pd.sdk;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;

/**
 * Capture request values kept as config options, one option per {@link CaptureRequest.Key}.
 */
@RequiresApi(21)
public class CaptureOptions implements ReadableConfig {
    public static final String CAPTURE_REQUEST_ID_STEM = "camera2.captureRequest.option.";

    @NonNull
    public final Config config;

    public CaptureOptions(@NonNull Config config) {
        this.config = config;
    }

    @NonNull
    @Override
    public Config getConfig() {
        return config;
    }

    /** The option that holds the value of the given request key. */
    @NonNull
    public static Config.Option<Object> createCaptureRequestOption(@NonNull CaptureRequest.Key<?> key) {
        // For a key named android.control.aeMode, the id becomes
        // camera2.captureRequest.option.android.control.aeMode; the value type is Object, so one
        // option type fits every key.
        return Config.Option.create(CAPTURE_REQUEST_ID_STEM + key.getName(), Object.class);
    }

    public static <T> void copyOption(@NonNull Config from, @NonNull MutableOptionsBundle to,
            @NonNull Config.Option<T> option, @NonNull Config.OptionPriority priority) {
        // Reads the option without a default, so it is used on options that from lists, as
        // Builder.from does.
        to.insertOption(option, priority, from.retrieveOption(option));
    }

    public static final class Builder {
        public final MutableOptionsBundle options = MutableOptionsBundle.create();

        /** Takes the capture request options of the config; its other options are left out. */
        @NonNull
        public static Builder from(@NonNull Config config) {
            Builder builder = new Builder();
            for (Config.Option<?> option : config.listOptions()) {
                if (option.getId().startsWith(CAPTURE_REQUEST_ID_STEM)) {
                    copyOption(config, builder.options, option, Config.OptionPriority.OPTIONAL);
                }
            }
            return builder;
        }

        @NonNull
        public CaptureOptions build() {
            return new CaptureOptions(OptionsBundle.from(options));
        }
    }
}
