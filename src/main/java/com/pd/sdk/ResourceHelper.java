package com.pd.sdk;

import android.content.Context;

/**
 * Reads sizes from resources.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    // A dimension resource in whole pixels for this screen.
    public static int getInt(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
