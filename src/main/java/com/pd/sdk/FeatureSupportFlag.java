package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class FeatureSupportFlag {
    public final boolean supported;

    /**
     * The flag is computed once here. Registering LegacyStorageFeature afterwards does not change
     * this instance.
     */
    public FeatureSupportFlag(@NonNull FeatureRegistry registry) {
        supported =
                registry.contains(LegacyStorageFeature.class);
    }

    /** Returns true if the feature is supported, false otherwise. */
    public boolean isSupported() {
        return supported;
    }
}
