package com.pd.sdk;

/**
 * The orientation facts output sizes are rotated by.
 */
public interface CameraSensorInfo {

    /** The sensor's rotation, in degrees. */
    int getSensorRotation();

    /** 1 when the lens faces away from the screen (LENS_FACING_BACK), so rotations are mirrored. */
    int getTargetRotation();
}
