package com.pd.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

/**
 * Helpers for signing requests: the key config for a name, the parameters in the form the signer
 * takes, and the signed parameters written back into the request being built.
 */
public class RequestHelper {

    /** Debug log event recorded for each signed request. */
    public static final String DEBUG_EVENT = "http_sign";

    /**
     * The signing config ("k", "s", optional "useS") for the name: the app config's section of that
     * name when there is one, else the config's own top-level keys.
     */
    public static Map<String, Object> loadSignConfig(String name) {
        Map<String, Object> config = ConfigManager.getInstance().getConfigMap();
        Object section = name == null ? null : config.get(name);
        if (section instanceof Map) {
            return (Map<String, Object>) section;
        }
        return config;
    }

    /** A copy sorted by name, with null names dropped and null values as "". */
    public static Map<String, String> formatParams(Map<String, String> params) {
        Map<String, String> result = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return result;
    }

    /** The name/value pairs of a URL-encoded form body ("a=1&b=2"). */
    public static Map<String, String> parseFormParams(String body) {
        Map<String, String> result = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return result;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(name), decode(value));
        }
        return result;
    }

    public static void applyToUrl(HttpUrl.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.setQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    public static void applyToForm(FormBody.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }

    public static void applyToMultipart(MultipartBody.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
