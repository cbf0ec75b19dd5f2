package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Size areas and the minimum sizes output sizes are filtered by.
 */
@RequiresApi(21)
public final class SizeAreaUtils {
    /** 640x480 (VGA). */
    public static final Size defaultMinSize = new Size(640, 480);
    /** 0x0, used when even the largest allowed size is below the default minimum. */
    public static final Size fallbackMinSize = new Size(0, 0);

    public static int getArea(@NonNull Size size) {
        return size.getWidth() * size.getHeight();
    }
}
