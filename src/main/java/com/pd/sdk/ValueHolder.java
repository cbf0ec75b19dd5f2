package com.pd.sdk;

/**
 * A simple holder of a single value.
 */

public class ValueHolder<T> {

    public T value;

    /**
     * value stays null until setValue is called or the public field is written.
     */
    public ValueHolder() {
        // No-op
    }

    /** Gets the value held on the holder. */
    public T getValue() {
        return value;
    }

    /** Sets the value to be held on the holder. */
    public void setValue(T value) {
        this.value = value;
    }

    public ValueHolder(T initialValue) {
        this.value = initialValue;
    }
}
