package com.pd.sdk;

/**
 * Surface rotations in degrees.
 */
public final class SurfaceRotations {

    /** Surface.ROTATION_0..ROTATION_270 (0..3) give 0, 90, 180 and 270. */
    public static int toDegrees(int rotation) {
        return RotationUtils.surfaceRotationToDegrees(rotation);
    }
}
