/*
 * Describes a stream configuration as an AutoValue abstract type that adds a Size plus separate
 * width and height to the StreamSpec contract. Both factories build a StreamConfigImpl.
 */
package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.List;

@RequiresApi(21)
@AutoValue
public abstract class StreamConfig implements StreamSpec {

    @NonNull
    public abstract Size getSize();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * width and height are passed separately from size, and this method does not check that they
     * agree with it.
     */
    public static StreamConfig create(
            int id,
            int imageFormat,
            @Nullable String uuid,
            @NonNull List<StreamSpec> sourceStreamIds,
            @NonNull Size size,
            int width,
            int height) {
        // The arguments go in the order id, format, uuid, sources, size, width, height; swapping
        // the same-typed ints would silently misassign fields.
        return new StreamConfigImpl(
                id, imageFormat, uuid, sourceStreamIds, size, width, height);
    }

    // Image format -1, no name and no source streams.
    public static StreamConfig createUnnamed(
            int id,
            @NonNull Size size,
            int width,
            int height) {
        return new StreamConfigImpl(
                id, -1, null, Collections.emptyList(), size, width,
                height);
    }
}
