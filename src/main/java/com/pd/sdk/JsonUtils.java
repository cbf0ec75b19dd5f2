/*
 * Converts between JSON text and objects with one shared Gson. The parse methods never return
 * null, since blank text or a JSON null both give a new empty collection. Malformed JSON still
 * throws Gson's exception.
 */
package com.pd.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from objects with Gson. Null or blank input gives an empty list or map.
 */
public class JsonUtils {

    /**
     * A Gson instance can be shared across threads, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextHelper.isBlank(json)) {
            return new ArrayList<>();
        }
        // getParameterized builds List<clazz> at runtime, so elements become clazz objects rather
        // than Gson's generic maps.
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        // Gson returns null for the literal "null".
        return list == null ? new ArrayList<T>() : list;
    }

    public static <K, V> Map<K, V> parseMap(String json, Class<K> keyClass, Class<V> valueClass) {
        if (TextHelper.isBlank(json)) {
            return new HashMap<>();
        }
        Map<K, V> map = GSON.fromJson(json, TypeToken.getParameterized(Map.class, keyClass, valueClass).getType());
        return map == null ? new HashMap<K, V>() : map;
    }
}
