package com.pd.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Page parameters as text, for the log session fields.
 */
public class ParamsConverter {

    /** Each value as a string (null as ""); null gives an empty map. */
    public static Map<String, String> toParamsString(Map<String, Object> params) {
        Map<String, String> result = new HashMap<>();
        if (params == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            result.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return result;
    }
}
