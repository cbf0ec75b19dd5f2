/*
 * Camera filter that keeps, in their original order, only the cameras whose lens facing equals the
 * given value, and returns an empty list when none match.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the cameras whose lens faces the given way.
 */
public class LensFacingFilter implements CameraFilter {
    public final int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @NonNull
    @Override
    public List<CameraInfo> filter(@NonNull List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            // Compared with CameraInfo.getLensFacing(), so lensFacing must use CameraSelector's
            // LENS_FACING constants.
            if (info.getLensFacing() == lensFacing) {
                result.add(info);
            }
        }
        return result;
    }
}
