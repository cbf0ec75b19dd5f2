// Stands in for CameraX's ReadableConfig: a config that reads its options from getConfig().
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Only these four reads delegate to getConfig(); CameraX's also delegates findOptions and the
 * priority lookups.
 */
public interface ReadableConfig extends Config {

    @NonNull
    Config getConfig();

    @Override
    default boolean containsOption(@NonNull Option<?> id) {
        return getConfig().containsOption(id);
    }

    @Nullable
    @Override
    default <ValueT> ValueT retrieveOption(@NonNull Option<ValueT> id) {
        return getConfig().retrieveOption(id);
    }

    @Nullable
    @Override
    default <ValueT> ValueT retrieveOption(@NonNull Option<ValueT> id, @Nullable ValueT valueIfMissing) {
        return getConfig().retrieveOption(id, valueIfMissing);
    }

    @NonNull
    @Override
    default Set<Option<?>> listOptions() {
        return getConfig().listOptions();
    }
}
