package com.pd.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Route parameters for the home page ("/"): the kept ones that home is rebuilt with when the app
 * comes back from the background (getParams), and the ones a push message brings (buildPushParams).
 */
public class RouteParamsStore {
    public static final String EVENT_TYPE_KEY = "__EVENT_TYPE__";
    public static final String FLAG_KEY = "__FLAG__";
    public static final String PUSH_TITLE_KEY = "title";
    public static final String PUSH_TEXT_KEY = "text";

    public static RouteParamsStore instance;

    public final Map<String, Object> params = new HashMap<>();

    public static synchronized RouteParamsStore getInstance(Context context) {
        if (instance == null) {
            instance = new RouteParamsStore();
        }
        return instance;
    }

    /** A copy of the kept parameters. */
    public synchronized Map<String, Object> getParams() {
        return new HashMap<>(params);
    }

    public synchronized void clear() {
        params.clear();
    }

    /**
     * Home-page parameters of a push message: event type "push", flag "1" (opened from a push),
     * its title and text, and its extra key/values as given.
     */
    public Map<String, Object> buildPushParams(String title, String text, Map<String, String> extra) {
        Map<String, Object> result = new HashMap<>();
        if (extra != null) {
            result.putAll(extra);
        }
        result.put(EVENT_TYPE_KEY, "push");
        result.put(FLAG_KEY, "1");
        result.put(PUSH_TITLE_KEY, title == null ? "" : title);
        result.put(PUSH_TEXT_KEY, text == null ? "" : text);
        return result;
    }
}
