package com.pd.sdk;

/**
 * Detector type of devices that need the legacy storage path.
 */
public interface LegacyStorageFeature extends DetectorModule {
}
