package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;

/**
 * A camera's information as the library sees it, including its id.
 */
public interface InternalCameraInfo extends CameraInfo {

    @NonNull
    String getCameraId();
}
