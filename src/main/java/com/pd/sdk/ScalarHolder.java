package com.pd.sdk;

/**
 * The scalar a precomputation hook is called for.
 */
public interface ScalarHolder {
}
