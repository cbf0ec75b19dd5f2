package com.pd.sdk;

/**
 * A route that started or ended, by its url.
 */
public class RouteEvent {

    public final String url;

    public RouteEvent(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "RouteEvent{url='" + url + "'}";
    }
}
