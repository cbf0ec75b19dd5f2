package com.pd.sdk;

/**
 * Conversions between Surface rotations and degrees, and image rotation relative to the sensor.
 */
public final class RotationUtils {

    /** Surface.ROTATION_0..ROTATION_270 (0..3) give 0, 90, 180 and 270. */
    public static int surfaceRotationToDegrees(int rotation) {
        switch (rotation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                throw new IllegalArgumentException("Unsupported surface rotation: " + rotation);
        }
    }

    /** Turns a Surface rotation into degrees, as {@link #surfaceRotationToDegrees(int)}. */
    public static int normalizeDegrees(int rotation) {
        return surfaceRotationToDegrees(rotation);
    }

    /**
     * The rotation, in degrees, from the destination orientation to the sensor's. A lens facing
     * away from the screen turns the other way.
     */
    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees,
            boolean isOppositeFacing) {
        if (isOppositeFacing) {
            return (sourceRotationDegrees - destRotationDegrees + 360) % 360;
        }
        return (sourceRotationDegrees + destRotationDegrees) % 360;
    }

    /** Same as {@link #getRelativeImageRotation(int, int, boolean)}. */
    public static int adjustRotation(int destRotationDegrees, int sourceRotationDegrees,
            boolean isOppositeFacing) {
        return getRelativeImageRotation(destRotationDegrees, sourceRotationDegrees, isOppositeFacing);
    }
}
