/*
 * Immutable value object for one stream configuration. Each getter returns its constructor
 * argument unchanged, and equals, hashCode and toString all cover the same seven fields, so
 * instances can serve as map keys or set members.
 */
package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;
import java.util.Objects;

/**
 * The {@link StreamConfig} value, written by hand in the form AutoValue generates.
 */
@RequiresApi(21)
final class StreamConfigImpl extends StreamConfig {
    private final int id;
    private final int imageFormat;
    @Nullable
    private final String uuid;
    private final List<StreamSpec> sourceStreamIds;
    private final Size size;
    private final int width;
    private final int height;

    StreamConfigImpl(int id, int imageFormat, @Nullable String uuid, List<StreamSpec> sourceStreamIds,
            Size size, int width, int height) {
        this.id = id;
        this.imageFormat = imageFormat;
        this.uuid = uuid;
        // Only the list and the size are null-checked; uuid may be null and the primitives need
        // none. The list reference is stored as given, so later changes to the caller's list show
        // through getSourceStreamIds.
        this.sourceStreamIds = Objects.requireNonNull(sourceStreamIds, "Null sourceStreamIds");
        this.size = Objects.requireNonNull(size, "Null size");
        this.width = width;
        this.height = height;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImageFormat() {
        return imageFormat;
    }

    @Nullable
    @Override
    public String getUuid() {
        return uuid;
    }

    @NonNull
    @Override
    public List<StreamSpec> getSourceStreamIds() {
        return sourceStreamIds;
    }

    @NonNull
    @Override
    public Size getSize() {
        return size;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any StreamConfig is accepted here, not only this class, and it is compared through its
        // getters, so another implementation with the same field values counts as equal.
        if (!(o instanceof StreamConfig)) {
            return false;
        }
        StreamConfig that = (StreamConfig) o;
        // Objects.equals is used for uuid because it is nullable: two null uuids match, while a
        // null and a non-null uuid do not.
        return id == that.getId() && imageFormat == that.getImageFormat()
                && Objects.equals(uuid, that.getUuid()) && sourceStreamIds.equals(that.getSourceStreamIds())
                && size.equals(that.getSize()) && width == that.getWidth() && height == that.getHeight();
    }

    @Override
    public int hashCode() {
        // Objects.hash covers exactly the fields that equals compares, which keeps the hashes of
        // equal objects equal.
        return Objects.hash(id, imageFormat, uuid, sourceStreamIds, size, width, height);
    }

    @NonNull
    @Override
    public String toString() {
        return "StreamConfig{id=" + id + ", imageFormat=" + imageFormat + ", uuid=" + uuid
                + ", sourceStreamIds=" + sourceStreamIds + ", size=" + size + ", width=" + width
                + ", height=" + height + "}";
    }
}
