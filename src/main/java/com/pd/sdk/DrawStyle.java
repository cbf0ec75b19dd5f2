/*
 * Plain mutable holder of drawing settings (size, spacing, stroke, corner radius, fill, alpha and
 * a color list), with four constants meant for the gravity field.
 */
package com.pd.sdk;

import androidx.annotation.ColorInt;

public class DrawStyle {

    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_RIGHT = 2;
    public static final int GRAVITY_BOTTOM = 3;

    public int margin;

    public int padding;

    public int width;

    public int height;

    /**
     * Meant to hold one of the GRAVITY_ constants above; nothing in this class checks the value.
     */
    public int gravity;

    public int strokeWidth;

    public int radius;

    public boolean rounded;
    public boolean filled;

    public int alpha;

    @ColorInt
    public int[] colors;

}
