/*
 * Implements RouteCallback with start and end handlers that each call toString on the event and
 * discard the result.
 */
package com.pd.sdk;

public class DiRouteCallback implements RouteCallback {
    public static final String TAG = "DIRouteCallBackImpl";


    @Override
    public void onRouteStart(RouteEvent route) {
        route.toString();
    }

    @Override
    public void onRouteEnd(RouteEvent route) {
        route.toString();
    }
}
