package com.pd.sdk;

import androidx.annotation.RequiresApi;

/**
 * The second detector of {@link DetectorList}.
 * The first commit names no device for it, so it applies to none.
 */
@RequiresApi(21)
public class BasicSecondDetector implements DetectorModule {

    public static boolean isApplicable() {
        return false;
    }
}
