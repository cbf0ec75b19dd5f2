/*
 * Checks access through an AccessChecker fetched once from ViewModelRegistryFactory at
 * construction. It allows everything when no checker was returned.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class ServiceGate {

    public AccessChecker service;

    public ServiceGate() {
        service = ViewModelRegistryFactory.getModel(AccessChecker.class);
    }

    public boolean isAllowed(@NonNull String context, int packageHash) {
        return service == null || !service.isRestricted(context, packageHash);
    }



}
