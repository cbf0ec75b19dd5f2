/*
 * Looks up a Capability model once at construction, and reports support only when that model
 * exists and is enabled.
 */
package com.pd.sdk;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class CompatChecker {
    public final Capability capability;

    public CompatChecker() {
        capability = ViewModelRegistryFactory.getModel(Capability.class);
    }

    public boolean isSupported() {
        return capability != null && capability.isEnabled();
    }
}
