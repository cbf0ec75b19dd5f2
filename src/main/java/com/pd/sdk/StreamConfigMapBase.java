/*
 * Wraps a camera2 StreamConfigurationMap and answers output-size queries by format, sending the
 * PRIVATE format through the SurfaceTexture class overload instead of the int overload.
 */
package com.pd.sdk;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Reads output sizes from a StreamConfigurationMap.
 */
@RequiresApi(21)
public class StreamConfigMapBase {
    @NonNull
    public final StreamConfigurationMap configMap;

    public StreamConfigMapBase(@NonNull StreamConfigurationMap configMap) {
        this.configMap = configMap;
    }

    /** Before API 23 PRIVATE sizes can only be read through SurfaceTexture. */
    @Nullable
    public Size[] getOutputSizes(int format) {
        // The PRIVATE check comes first so that format never reaches the int overload; every other
        // format is passed straight through.
        if (format == ImageFormat.PRIVATE) {
            return configMap.getOutputSizes(SurfaceTexture.class);
        }
        return configMap.getOutputSizes(format);
    }
}
