package com.pd.sdk;

/** A module registered with {@link ReactNativeManager}, which keys it by its superclass name. */
public abstract class BridgeModule {
}
