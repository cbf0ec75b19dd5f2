package com.pd.sdk;

import com.solneria.router.core.InterceptorLifeCycle;
import com.solneria.router.core.InterceptorState;

import java.util.HashMap;
import java.util.Map;

/**
 * One interceptor of a route. A subclass does its check in intercept and reports the state to the
 * callback; the route context it runs in is set before each call.
 */
public abstract class RouteInterceptorContext {

    public RouteInterceptorContext2 routeContext;
    public InterceptorLifeCycle lifeCycle;
    public InterceptorState rejectedState;
    public final Map<String, Object> extras = new HashMap<>();

    public abstract void intercept(RouteInterceptor callback);

    public void setLifeCycle(InterceptorLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /** Stops the route at this interceptor with the given state. */
    public void reject(InterceptorState state) {
        rejectedState = state;
        release();
    }

    /** Lets go of the route context and the extras. */
    public void release() {
        routeContext = null;
        extras.clear();
    }
}
