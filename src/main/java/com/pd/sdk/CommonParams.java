package com.pd.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters added to every signed request of the app's server.
 */
public class CommonParams {
    private static final CommonParams INSTANCE = new CommonParams();
    private final Map<String, String> params = new HashMap<>();

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
