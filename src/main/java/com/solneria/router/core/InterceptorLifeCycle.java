package com.solneria.router.core;

/**
 * The stage an interceptor is in: verifying its result, or cancelled.
 */
public enum InterceptorLifeCycle {
    VERIFY,
    CANCEL
}
