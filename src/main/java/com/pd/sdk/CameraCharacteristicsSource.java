/*
 * Wraps one camera's CameraCharacteristics and passes each key lookup straight through to it.
 */
package com.pd.sdk;

import android.hardware.camera2.CameraCharacteristics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Reads the characteristics of one camera.
 */
@RequiresApi(21)
public class CameraCharacteristicsSource {
    public final CameraCharacteristics characteristics;

    public CameraCharacteristicsSource(@NonNull CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    @Nullable
    public <T> T get(@NonNull CameraCharacteristics.Key<T> key) {
        // Gives null when the camera does not report the key, which is why the result is marked
        // Nullable.
        return characteristics.get(key);
    }
}
