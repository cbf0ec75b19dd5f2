/*
 * Looks up values by key in a backing map and returns each value's toString, or null when the map,
 * key or value is missing. SYSTEM wraps the JVM system properties and falls back to EMPTY if
 * reading them throws SecurityException.
 */
package com.pd.sdk;

import java.util.Map;
import java.util.Properties;

public abstract class PropertySource<V> {
    /**
     * Declared before the static block so it is already set when that block falls back to it; its
     * null map makes every get return null.
     */
    public static final PropertySource<String> EMPTY = new MapPropertySource<>(null);
    public static final PropertySource<String> SYSTEM;

    static {
        // Raw types are used because Properties is a Map of Object to Object.
        PropertySource systemSource;
        try {
            java.util.Properties sysProps = System.getProperties();
            systemSource = new MapPropertySource(sysProps);
        } catch (SecurityException e) {
            systemSource = EMPTY;
        }
        SYSTEM = systemSource;
    }

    public static <V> PropertySource<V> forMap(Map<String, V> backingMap) {
        return new MapPropertySource<V>(backingMap);
    }

    public abstract String get(String key);

    public static PropertySource<?> empty() {
        return EMPTY;
    }

    public static PropertySource<String> system() {
        return SYSTEM;
    }

    public static class MapPropertySource<V> extends PropertySource<V> {
        public final Map<String, V> map;

        public MapPropertySource(Map<String, V> theMap) {
            // The map is stored by reference, so later changes to it show up in lookups.
            this.map = theMap;
        }

        @Override
        public String get(String key) {
            if (this.map == null) return null;
            V theValue = this.map.get(key);
            if (theValue == null) return null;
            return theValue.toString();
        }
    }
}
