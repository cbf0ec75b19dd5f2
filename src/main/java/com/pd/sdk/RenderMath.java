package com.pd.sdk;

/**
 * Rounding and clamping used when the PDF viewport is cut into tiles.
 */
public final class RenderMath {

    private RenderMath() {
    }

    public static int roundUp(float value) {
        return (int) Math.ceil(value);
    }

    public static int roundDown(float value) {
        return (int) Math.floor(value);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }
}
