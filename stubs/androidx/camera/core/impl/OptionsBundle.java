// Stands in for CameraX's OptionsBundle: an unmodifiable set of config options.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This stub keeps one value per option, in insertion order, unlike CameraX's bundle, which sorts
 * options by id and keeps a value for each priority.
 */
public class OptionsBundle implements Config {
    protected final Map<Option<?>, Object> options;

    OptionsBundle(@NonNull Map<Option<?>, Object> options) {
        this.options = options;
    }

    /** Copies every option of the config into a new bundle. */
    @NonNull
    public static OptionsBundle from(@NonNull Config config) {
        Map<Option<?>, Object> copy = new LinkedHashMap<>();
        for (Option<?> option : config.listOptions()) {
            copy.put(option, config.retrieveOption(option));
        }
        return new OptionsBundle(copy);
    }

    @Override
    public boolean containsOption(@NonNull Option<?> id) {
        return options.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <ValueT> ValueT retrieveOption(@NonNull Option<ValueT> id) {
        if (!options.containsKey(id)) {
            throw new IllegalArgumentException("Option does not exist: " + id);
        }
        return (ValueT) options.get(id);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <ValueT> ValueT retrieveOption(@NonNull Option<ValueT> id, @Nullable ValueT valueIfMissing) {
        return options.containsKey(id) ? (ValueT) options.get(id) : valueIfMissing;
    }

    @NonNull
    @Override
    public Set<Option<?>> listOptions() {
        return Collections.unmodifiableSet(options.keySet());
    }
}
