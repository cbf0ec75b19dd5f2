package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * The 1080p target size and size areas.
 */
@RequiresApi(21)
public final class SizeUtil {
    /** 1920x1080. */
    public static final Size TARGET_SIZE = new Size(1920, 1080);

    public static int area(@NonNull Size size) {
        return SizeAreaUtils.getArea(size);
    }
}
