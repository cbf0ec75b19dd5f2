package com.pd.sdk;

import androidx.annotation.RequiresApi;

/**
 * The fifth detector of {@link ExtendedDetectorList}.
 * The first commit names no device for it, so it applies to none.
 */
@RequiresApi(21)
public class ExtendedFifthDetector implements DetectorModule {

    public static boolean isApplicable() {
        return false;
    }
}
