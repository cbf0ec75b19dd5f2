package com.pd.sdk;

import androidx.annotation.RequiresApi;

/**
 * The third detector of {@link ExtendedDetectorList}.
 * The first commit names no device for it, so it applies to none.
 */
@RequiresApi(21)
public class ExtendedThirdDetector implements DetectorModule {

    public static boolean isApplicable() {
        return false;
    }
}
