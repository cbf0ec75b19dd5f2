/*
 * Camera2 output-size lookup for API 23 and above, delegating to the map handed to
 * StreamConfigMapBase.
 */
package com.pd.sdk;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Reads output sizes for a format directly from the wrapped StreamConfigurationMap.
 */
@RequiresApi(23)
public class StreamConfigSizes extends StreamConfigMapBase {
    public StreamConfigSizes(@NonNull StreamConfigurationMap streamConfigurationMap) {
        super(streamConfigurationMap);
    }

    @Override
    @Nullable
    public Size[] getOutputSizes(int target) {
        // Returns null when the format is not a supported output, as StreamConfigurationMap does.
        return configMap.getOutputSizes(target);
    }
}
