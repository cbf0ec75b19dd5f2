package com.pd.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the route contexts that are still running.
 */
public class RouteContextManager {

    public static final RouteContextManager INSTANCE = new RouteContextManager();

    public final List<RouteInterceptorContext2> contexts = new CopyOnWriteArrayList<>();

    public static RouteContextManager getInstance() {
        return INSTANCE;
    }

    /** Drops the given context and its children; null does nothing. */
    public void clearContext(RouteInterceptorContext2 context) {
        if (context == null) {
            return;
        }
        contexts.removeAll(context.getChildren());
        contexts.remove(context);
    }

    public void removeContext(RouteInterceptorContext2 context) {
        contexts.remove(context);
    }
}
