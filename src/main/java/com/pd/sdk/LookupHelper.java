package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every argument is ignored, so callers must always handle null.
 */
public final class LookupHelper {
    // No lookup is performed; the result is always null.
    @Nullable
    public static String resolveName(LookupTarget lookup, @NonNull String signature, @NonNull String fallback) {
        return null;
    }
}
