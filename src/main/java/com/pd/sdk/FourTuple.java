/*
 * Immutable AutoValue value of four TupleValue elements, where the first two are non-null and the
 * last two nullable. of() builds the generated AutoValue_FourTuple, which supplies equals,
 * hashCode and toString from all four.
 */
package com.pd.sdk;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.auto.value.AutoValue;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@AutoValue
public abstract class FourTuple {
    @NonNull
    public abstract TupleValue getFirst();

    @NonNull
    public abstract TupleValue getSecond();

    @Nullable
    public abstract TupleValue getThird();

    @Nullable
    public abstract TupleValue getFourth();

    @NonNull
    public static FourTuple of(
            @NonNull TupleValue first,
            @NonNull TupleValue second,
            @Nullable TupleValue third,
            @Nullable TupleValue fourth) {
        return new AutoValue_FourTuple(first, second, third, fourth);
    }
}
