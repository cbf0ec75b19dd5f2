/*
 * Route interceptor callback that puts the chain's current interceptor into the VERIFY stage, then
 * continues the chain on SUCCESS and otherwise rejects with the given state.
 */
package com.pd.sdk;

import com.solneria.router.core.InterceptorLifeCycle;
import com.solneria.router.core.InterceptorState;

public class VerifyInterceptor implements RouteInterceptor {

    public VerifyInterceptor(RouteInterceptorContext2 chain) {
        this.chain = chain;
    }

    public RouteInterceptorContext2 chain;

    @Override
    public void onResult(InterceptorState state) {
        RouteInterceptorContext context = chain.getCurrentInterceptor();
        // The stage is set before branching, so it is VERIFY both when proceeding and when
        // rejecting.
        context.setLifeCycle(InterceptorLifeCycle.VERIFY);
        if (InterceptorState.SUCCESS == state) {
            this.chain.proceedToNext();
        } else {
            context.reject(state);
        }
    }
}
