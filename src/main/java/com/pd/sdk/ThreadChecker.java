package com.pd.sdk;

/**
 * Tells whether response events are delivered inline on the calling thread.
 */
public interface ThreadChecker {
    boolean isSynchronous();
}
