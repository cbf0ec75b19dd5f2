package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.core.util.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * Utilities for using {@link CameraSelector}.
 */
public final class CameraSelectorHelper {

    /**
     * Returns a {@link CameraSelector} used to select a particular {@link InternalCameraInfo}.
     */
    @NonNull
    public static CameraSelector createSelector(InternalCameraInfo cameraDevice) {
        // Combines a filter for this specific device with one for its lens facing, so only a
        // camera passing both is selected.
        return new CameraSelector.Builder()
                .addCameraFilter(new CameraDeviceFilter(cameraDevice))
                .addCameraFilter(new LensFacingFilter(cameraDevice.getLensFacing()))
                .build();

    }

    /**
     * Returns the given {@link InternalCameraInfo} unchanged.
     */
    @NonNull
    public static InternalCameraInfo unwrap(InternalCameraInfo cameraInfo) {
        return cameraInfo;
    }

    /**
     * Always returns {@code false}.
     */
    public static boolean isPhysicalCamera(InternalCameraInfo cameraInfo) {
        return false;
    }

    /**
     * Always returns {@code false}.
     */
    public static boolean isLogicalCamera(InternalCameraInfo cameraInfo) {
        return false;
    }


    /**
     * Filter {@link CameraInfo} list to match that of the given {@link InternalCameraInfo}.
     *
     * @param cameraInfo              source for matching the camera id.
     * @param internalCameraInfoList list to be filtered.
     * @return a list only contains the {@link CameraInfo} that has the same camera id.
     */
    public static List filterById(
            InternalCameraInfo cameraInfo,
            List internalCameraInfoList) {
        // Returns a one-element list holding the first entry whose id equals this id. Each entry
        // is passed to checkArgument as an InternalCameraInfo before its id is read. Throws
        // IllegalStateException when nothing matches, including for an empty list.
        String id = cameraInfo.getCameraId();
        for (CameraInfo filteredCameraInfo : (List<CameraInfo>) internalCameraInfoList) {
            Preconditions.checkArgument(filteredCameraInfo instanceof InternalCameraInfo);
            if (((InternalCameraInfo) filteredCameraInfo).getCameraId().equals(id)) {
                return Collections.singletonList(filteredCameraInfo);
            }
        }

        throw new IllegalStateException(
                "Unable to find camera with id " + id + " from list of available cameras.");
    }
}
