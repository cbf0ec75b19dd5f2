package com.pd.sdk;

/** A device-specific detector; applicable ones are collected into a {@link FeatureRegistry}. */
public interface DetectorModule {
}
