package com.pd.sdk;

import com.solneria.router.core.InterceptorState;

/**
 * Called when the parent's current interceptor has run: on success the waiting task runs,
 * otherwise the route is cancelled.
 */
public class ParentResumeCallback implements RouteInterceptor {

    public final RouteInterceptorContext2 context;

    public ParentResumeCallback(RouteInterceptorContext2 context) {
        this.context = context;
    }

    @Override
    public void onResult(InterceptorState state) {
        if (InterceptorState.SUCCESS == state) {
            context.executeTask();
        } else {
            context.cancel();
        }
    }
}
