/*
 * Describes a camera by its supported output sizes and sensor rotation, and fills in the
 * CameraSensorInfo methods from its own getters.
 */
package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A camera with the output sizes it supports.
 */
public interface CameraDevice extends InternalCameraInfo, CameraSensorInfo {

    int getSensorRotationDegrees();

    @NonNull
    List<Size> getSupportedResolutions(int format);

    @NonNull
    List<Size> getSupportedHighResolutions(int format);

    @Override
    default int getSensorRotation() {
        return getSensorRotationDegrees();
    }

    @Override
    default int getTargetRotation() {
        // Answers with the lens-facing value itself, which CameraSensorInfo reads as 1 for a back
        // lens.
        return getLensFacing();
    }
}
