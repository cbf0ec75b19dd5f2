/*
 * Immutable wrapper for one non-null Throwable, equal to any ErrorValue that holds an equal error.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;

/**
 * The {@link StateObservable.ErrorValue} value, written by hand in the form AutoValue generates.
 */
final class AutoValue_StateObservable_ErrorValue extends StateObservable.ErrorValue {
    private final Throwable error;

    AutoValue_StateObservable_ErrorValue(Throwable error) {
        // Rejecting null here lets equals and hashCode use error without checks.
        if (error == null) {
            throw new NullPointerException("Null error");
        }
        this.error = error;
    }

    @NonNull
    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ErrorValue{error=" + error + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof StateObservable.ErrorValue) {
            // Throwable does not override equals, so two values match only when they wrap the same
            // error object.
            return error.equals(((StateObservable.ErrorValue) o).getError());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 1000003 ^ error.hashCode();
    }
}
