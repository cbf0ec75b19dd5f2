package com.solneria.router.core;

/**
 * The outcome an interceptor reports for a route.
 */
public enum InterceptorState {
    SUCCESS,
    FAILURE
}
