package com.pd.sdk;

import androidx.annotation.RequiresApi;

/**
 * The first detector of {@link FullDetectorList}.
 * The first commit names no device for it, so it applies to none.
 */
@RequiresApi(21)
public class FullFirstDetector implements DetectorModule {

    public static boolean isApplicable() {
        return false;
    }
}
