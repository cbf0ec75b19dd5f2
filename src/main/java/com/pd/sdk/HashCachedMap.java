/*
 * An ArrayMap that caches its hash code and clears the cached value in each overridden mutator, so
 * the next hashCode call computes it again.
 */
package com.pd.sdk;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class HashCachedMap<K, V> extends ArrayMap<K, V> {

    public int cachedHashCode;

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public V setValueAt(int index, V value) {
        cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V removeAt(int index) {
        cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public void clear() {
        cachedHashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a map whose real hash is zero, such as an empty one, is
        // computed again on every call.
        if (cachedHashCode == 0) {
            cachedHashCode = super.hashCode();
        }
        return cachedHashCode;
    }

    @Override
    public V put(K key, V value) {
        cachedHashCode = 0;
        return super.put(key, value);
    }
}
