package com.pd.sdk;

/**
 * A request handed to {@link RequestChecker} to see whether it can be handled.
 */
public interface RequestToken {
}
