/*
 * Parses JSON into an object of a given class with one shared Gson, and passes toJson on to
 * JsonUtils.
 */
package com.solneria.util.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pd.sdk.JsonUtils;

/**
 * Gson conversions; a blank or malformed text gives null.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        // Blank input and text Gson rejects both return null, so callers cannot tell them apart.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }
}
