package com.pd.sdk;

import java.lang.reflect.Type;

/**
 * The disk level of the RxCache two-level cache; values are read back as the given type.
 */
public interface DiskCache {
    <T> T load(String key, Type type);

    <T> boolean save(String key, T value);

    boolean remove(String key);

    boolean containsKey(String key);

    void clear();
}
