package com.pd.sdk;

import com.solneria.router.core.InterceptorState;

/**
 * Receives the state an interceptor finished with.
 */
public interface RouteInterceptor {
    void onResult(InterceptorState state);
}
