package com.pd.sdk;

/**
 * Marker interface without members.
 */
public interface Marker {
}
