package com.pd.sdk;

/**
 * Detector type of a device capability that may be switched on or off.
 */
public interface Capability extends DetectorModule {

    boolean isEnabled();
}
