package com.pd.sdk;

import androidx.annotation.NonNull;

/** A detector that knows which context and package pairs are restricted. */
public interface AccessChecker extends DetectorModule {
    boolean isRestricted(@NonNull String context, int packageHash);
}
