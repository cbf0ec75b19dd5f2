package com.pd.sdk;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

/**
 * Internal constants.
 * @exclude
 */
@RequiresApi(api = 21)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CameraXConstants {

    /**
     * The "CameraX-" prefix.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final String PREFIX = "CameraX-";
}
