package com.pd.sdk;

import com.solneria.router.core.InterceptorState;

/**
 * Called when the current interceptor has run; hands its state to the context to finish it.
 */
public class ContinueCallback implements RouteInterceptor {

    public final RouteInterceptorContext2 context;

    public ContinueCallback(RouteInterceptorContext2 context) {
        this.context = context;
    }

    @Override
    public void onResult(InterceptorState state) {
        context.finish(state, null);
    }
}
