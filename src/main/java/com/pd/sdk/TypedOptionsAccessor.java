package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.TargetConfig;

/**
 * Helpers for typed access to options.
 */
public final class TypedOptionsAccessor<T> {

    /**
     * Gets the value of the class key.
     */
    @NonNull
    public static Class getClassValue(TargetConfig<?> options) {
        // Both class getters read OPTION_CLASS. Only the OrDefault form takes a fallback for a
        // missing value.
        return options.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
    }

    /**
     * Gets the value of the class key or the provided default.
     */
    @Nullable
    public static Class getClassValueOrDefault(TargetConfig<?> options, @Nullable Class defaultValue) {
        return options.retrieveOption(TargetConfig.OPTION_TARGET_CLASS, defaultValue);
    }

    /**
     * Gets the value of the string key.
     */
    @NonNull
    public static String getStringValue(TargetConfig<?> options) {
        // Both string getters read OPTION_NAME. Only the OrDefault form takes a fallback for a
        // missing value.
        return options.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
    }

    /**
     * Gets the value of the string key or the provided default.
     */
    @Nullable
    public static String getStringValueOrDefault(TargetConfig<?> options, @Nullable String defaultValue) {
        return options.retrieveOption(TargetConfig.OPTION_TARGET_NAME, defaultValue);
    }


}
