package com.pd.sdk;

/**
 * Told when a route starts and when it ends.
 */
public interface RouteCallback {
    void onRouteStart(RouteEvent route);

    void onRouteEnd(RouteEvent route);
}
