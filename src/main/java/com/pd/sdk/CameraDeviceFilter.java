/*
 * Narrows a list of CameraInfo to the entries whose camera id equals the held camera's id, keeping
 * their order in a new list and leaving the input unchanged.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the cameras with the same id as the given camera.
 */
public class CameraDeviceFilter implements CameraFilter {
    public final InternalCameraInfo cameraInfo;

    public CameraDeviceFilter(@NonNull InternalCameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @NonNull
    @Override
    public List<CameraInfo> filter(@NonNull List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            // Entries that are not InternalCameraInfo have no id to compare, so they are always
            // dropped; an empty input gives an empty list.
            if (info instanceof InternalCameraInfo
                    && ((InternalCameraInfo) info).getCameraId().equals(cameraInfo.getCameraId())) {
                result.add(info);
            }
        }
        return result;
    }
}
