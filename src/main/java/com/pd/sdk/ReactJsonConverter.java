/*
 * Converts JSON text into React Native bridge arrays and maps, and merges nested Java maps.
 * toWritableArray and toWritableMap call each other recursively, re-serialising each nested object
 * or array with toString and parsing it again, while every other value is stored as a string.
 * Parse failures are printed, reported as a warning through LogCollectorManager along with the
 * offending text, and swallowed. A malformed string therefore yields an empty result rather than
 * an exception.
 */
package com.pd.sdk;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReactJsonConverter {
    // Smallest value in the map, capped at 100
    public static int minValue(Map<String, Integer> map) {
        // Starting at 100 caps the result: an empty map returns 100, and {a=150, b=120} also
        // returns 100, while {a=150, b=40} returns 40.
        int min = 100;
        for (String k : map.keySet()) {
            int value = map.get(k).intValue();
            if (min > value) {
                min = value;
            }
        }
        return min;
    }

    public static WritableArray toWritableArray(String info) {
        WritableArray writableArray = Arguments.createArray();
        try {
            JSONArray jsonArray = new JSONArray(info);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONObject) {
                    writableArray.pushMap(toWritableMap(obj.toString()));
                } else if (obj instanceof JSONArray) {
                    writableArray.pushArray(toWritableArray(obj.toString()));
                } else {
                    // Numbers, booleans and JSON null all become strings here, so 3 arrives in
                    // JavaScript as "3" and null as "null".
                    writableArray.pushString(String.valueOf(obj));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("desc", "getWritableArrayByObj");
            errorMap.put("exception", ex.getLocalizedMessage());
            // The raw input is attached so the warning shows which text failed to parse.
            errorMap.put("info", info);
            LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), errorMap);
        }
        return writableArray;
    }

    public static WritableMap toWritableMap(String info) {
        WritableMap writableMap = Arguments.createMap();
        try {
            JSONObject jsonObject = new JSONObject(info);
            Iterator<String> iterable = jsonObject.keys();
            while (iterable.hasNext()) {
                String key = iterable.next();
                Object obj = jsonObject.get(key);
                if (obj instanceof JSONObject) {
                    writableMap.putMap(key, toWritableMap(obj.toString()));
                } else if (obj instanceof JSONArray) {
                    writableMap.putArray(key, toWritableArray(obj.toString()));
                } else {
                    writableMap.putString(key, String.valueOf(obj));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("desc", "getWritableMapByObj");
            errorMap.put("exception", ex.getLocalizedMessage());
            errorMap.put("info", info);
            LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), errorMap);
        }
        return writableMap;
    }

    /**
     * Mutates and returns baseMap, or a new HashMap when it is null; diffMap is only read.
     */
    public static Map<String, Object> deepMerge(Map<String, Object> baseMap, Map<String, Object> diffMap) {
        if (baseMap == null) {
            baseMap = new HashMap<>();
        }
        if (diffMap == null) {
            diffMap = new HashMap<>();
        }
        for (String key : diffMap.keySet()) {
            Object obj = diffMap.get(key);
            // Nested maps merge key by key instead of being replaced: base {a={x=1, y=2}} with
            // diff {a={y=3}} gives {a={x=1, y=3}}. A missing base entry recurses with null and
            // becomes a new map. The base value under the same key must be a Map or absent for the
            // cast to succeed.
            if (obj instanceof Map) {
                Map<String, Object> baseSubMap = (Map) baseMap.get(key);
                Map<String, Object> diffSubMap = (Map) obj;
                baseMap.put(key, deepMerge(baseSubMap, diffSubMap));
            } else {
                // Any non-map diff value, null included, overwrites the base entry.
                baseMap.put(key, obj);
            }
        }
        return baseMap;
    }
}
