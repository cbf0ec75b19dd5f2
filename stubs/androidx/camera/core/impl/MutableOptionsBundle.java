// Stands in for CameraX's MutableOptionsBundle: an options bundle that can be written, by priority.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MutableOptionsBundle extends OptionsBundle {
    private final Map<Option<?>, OptionPriority> priorities = new HashMap<>();

    private MutableOptionsBundle() {
        super(new LinkedHashMap<>());
    }

    @NonNull
    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    /** Sets the option with OPTIONAL priority. */
    public <ValueT> void insertOption(@NonNull Option<ValueT> option, @Nullable ValueT value) {
        insertOption(option, OptionPriority.OPTIONAL, value);
    }

    /** A value already set with a stronger priority is kept; otherwise the new value replaces it. */
    public <ValueT> void insertOption(@NonNull Option<ValueT> option, @NonNull OptionPriority priority,
            @Nullable ValueT value) {
        OptionPriority existing = priorities.get(option);
        if (existing != null && existing.compareTo(priority) < 0) {
            return;
        }
        options.put(option, value);
        priorities.put(option, priority);
    }
}
