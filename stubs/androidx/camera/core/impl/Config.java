// Stands in for CameraX's Config: options read by id, each with the class of its value.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public interface Config {

    boolean containsOption(@NonNull Option<?> id);

    /** Throws IllegalArgumentException when the option is not set. */
    @Nullable
    <ValueT> ValueT retrieveOption(@NonNull Option<ValueT> id);

    @Nullable
    <ValueT> ValueT retrieveOption(@NonNull Option<ValueT> id, @Nullable ValueT valueIfMissing);

    @NonNull
    Set<Option<?>> listOptions();

    /** An option id paired with the class of its value; equal when both are equal. */
    final class Option<T> {
        private final String id;
        private final Class<?> valueClass;

        private Option(@NonNull String id, @NonNull Class<?> valueClass) {
            this.id = id;
            this.valueClass = valueClass;
        }

        @NonNull
        public static <T> Option<T> create(@NonNull String id, @NonNull Class<?> valueClass) {
            return new Option<>(id, valueClass);
        }

        @NonNull
        public String getId() {
            return id;
        }

        @NonNull
        public Class<?> getValueClass() {
            return valueClass;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Option)) {
                return false;
            }
            Option<?> other = (Option<?>) o;
            return id.equals(other.id) && valueClass.equals(other.valueClass);
        }

        @Override
        public int hashCode() {
            return id.hashCode() * 31 + valueClass.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "Option{" + id + "}";
        }
    }

    /** Earlier entries win: a value set with a stronger priority is kept over a weaker one. */
    enum OptionPriority {
        ALWAYS_OVERRIDE,
        REQUIRED,
        OPTIONAL
    }
}
