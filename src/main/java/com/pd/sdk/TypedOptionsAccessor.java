package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helpers for typed access to options.
 */
public final class TypedOptionsAccessor<T> {

    /**
     * Gets the value of the class key.
     */
    @NonNull
    public static Class getClassValue(OptionsStore options) {
        // Both class getters read OPTION_CLASS. Only the OrDefault form takes a fallback for a
        // missing value.
        return options.retrieveOption(OptionsStore.OPTION_CLASS);
    }

    /**
     * Gets the value of the class key or the provided default.
     */
    @Nullable
    public static Class getClassValueOrDefault(OptionsStore options, @Nullable Class defaultValue) {
        return options.retrieveOptionOrDefault(OptionsStore.OPTION_CLASS, defaultValue);
    }

    /**
     * Gets the value of the string key.
     */
    @NonNull
    public static String getStringValue(OptionsStore options) {
        // Both string getters read OPTION_NAME. Only the OrDefault form takes a fallback for a
        // missing value.
        return options.retrieveOption(OptionsStore.OPTION_NAME);
    }

    /**
     * Gets the value of the string key or the provided default.
     */
    @Nullable
    public static String getStringValueOrDefault(OptionsStore options, @Nullable String defaultValue) {
        return options.retrieveOptionOrDefault(OptionsStore.OPTION_NAME, defaultValue);
    }


}
