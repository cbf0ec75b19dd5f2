/*
 * Reads the current display metrics from the context's resources.
 */
package com.pd.sdk;

import android.content.Context;

/**
 * Screen measures in pixels.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5, which gives 28
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
