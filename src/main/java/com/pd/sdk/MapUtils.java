package com.pd.sdk;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * Each value as its string form; a null value stays null.
     */
    public static Map<String, String> toStringMap(ReadableMap map) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return result;
    }
}
