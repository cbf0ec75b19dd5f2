// Stand-in for React Native's Arguments: builds pure-Java maps and arrays for JavaScript.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class Arguments {
    /**
     * Maps and arrays from here are JavaOnlyMap and JavaOnlyArray holding plain Java objects, not
     * the native-backed WritableNativeMap and WritableNativeArray that React Native's Arguments
     * returns.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableMap result = createMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            put(result, entry.getKey(), entry.getValue());
        }
        return result;
    }

    public static WritableArray fromList(List<?> list) {
        WritableArray result = createArray();
        for (Object value : list) {
            if (value == null) {
                result.pushNull();
            } else if (value instanceof Boolean) {
                result.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                result.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                result.pushMap(makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                result.pushArray(fromList((List<?>) value));
            } else if (value instanceof Bundle) {
                result.pushMap(fromBundle((Bundle) value));
            } else {
                result.pushString(value.toString());
            }
        }
        return result;
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            put(map, key, bundle.get(key));
        }
        return map;
    }

    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Bundle) {
            map.putMap(key, fromBundle((Bundle) value));
        } else if (value instanceof Map) {
            map.putMap(key, makeNativeMap((Map<String, Object>) value));
        } else if (value instanceof List) {
            map.putArray(key, fromList((List<?>) value));
        } else if (value instanceof ReadableMap) {
            map.putMap(key, (ReadableMap) value);
        } else if (value instanceof ReadableArray) {
            map.putArray(key, (ReadableArray) value);
        } else {
            map.putString(key, value.toString());
        }
    }
}
