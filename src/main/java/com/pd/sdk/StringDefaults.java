package com.pd.sdk;

public class StringDefaults {

    /**
     * The value, or the default when the value is null or an empty string.
     */
    public static Object valueOrDefault(Object value, Object defaultValue) {
        if (value == null || value.toString().length() == 0) {
            return defaultValue;
        }
        return value;
    }
}
