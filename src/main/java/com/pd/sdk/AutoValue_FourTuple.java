/*
 * Immutable four-slot value: the first two TupleValue slots are required and the last two may be
 * null.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Objects;

/**
 * The {@link FourTuple} value, written by hand in the form AutoValue generates.
 */
@RequiresApi(21)
final class AutoValue_FourTuple extends FourTuple {
    private final TupleValue first;
    private final TupleValue second;
    @Nullable
    private final TupleValue third;
    @Nullable
    private final TupleValue fourth;

    AutoValue_FourTuple(TupleValue first, TupleValue second, @Nullable TupleValue third,
            @Nullable TupleValue fourth) {
        // Only first and second are checked; third and fourth are stored as given, null included.
        this.first = Objects.requireNonNull(first, "Null first");
        this.second = Objects.requireNonNull(second, "Null second");
        this.third = third;
        this.fourth = fourth;
    }

    @NonNull
    @Override
    public TupleValue getFirst() {
        return first;
    }

    @NonNull
    @Override
    public TupleValue getSecond() {
        return second;
    }

    @Nullable
    @Override
    public TupleValue getThird() {
        return third;
    }

    @Nullable
    @Override
    public TupleValue getFourth() {
        return fourth;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FourTuple)) {
            return false;
        }
        FourTuple that = (FourTuple) o;
        // The required slots are compared directly because they are never null. The optional slots
        // use Objects.equals, so two tuples that both lack a fourth value are equal.
        return first.equals(that.getFirst()) && second.equals(that.getSecond())
                && Objects.equals(third, that.getThird()) && Objects.equals(fourth, that.getFourth());
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts the null slots and uses the same four parts as equals.
        return Objects.hash(first, second, third, fourth);
    }

    @NonNull
    @Override
    public String toString() {
        return "FourTuple{first=" + first + ", second=" + second + ", third=" + third + ", fourth=" + fourth + "}";
    }
}
