/*
 * Immutable triple of rectangle, size and rotation, made only through its Builder, which checks
 * that all three were set.
 */
package com.pd.sdk;

import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

/**
 * The {@link ViewPort2.ViewPortValue} value and builder, written by hand in the form AutoValue
 * generates.
 */
@RequiresApi(21)
final class AutoValue_ViewPort2_ViewPortValue extends ViewPort2.ViewPortValue {
    private final Rect rect;
    private final Size size;
    private final int rotation;

    /**
     * Private, so build is the only way to create one; by then rect and size are known to be
     * non-null.
     */
    private AutoValue_ViewPort2_ViewPortValue(Rect rect, Size size, int rotation) {
        this.rect = rect;
        this.size = size;
        this.rotation = rotation;
    }

    @NonNull
    @Override
    public Rect getRect() {
        return rect;
    }

    @NonNull
    @Override
    public Size getSize() {
        return size;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ViewPort2.ViewPortValue)) {
            return false;
        }
        ViewPort2.ViewPortValue that = (ViewPort2.ViewPortValue) o;
        // Rotation compares as an int, while rect and size use their own equals, so values with
        // equal coordinates match.
        return rect.equals(that.getRect()) && size.equals(that.getSize()) && rotation == that.getRotation();
    }

    @Override
    public int hashCode() {
        return Objects.hash(rect, size, rotation);
    }

    @NonNull
    @Override
    public String toString() {
        return "ViewPortValue{rect=" + rect + ", size=" + size + ", rotation=" + rotation + "}";
    }

    static final class Builder extends ViewPort2.ViewPortValue.Builder {
        private Rect rect;
        private Size size;
        /**
         * Integer rather than int, so an unset rotation stays null and can be told apart from a
         * rotation of 0.
         */
        private Integer rotation;

        @NonNull
        @Override
        public ViewPort2.ViewPortValue.Builder setRect(@NonNull Rect rect) {
            // Null is rejected at the setter, so the null checks in build only detect setters that
            // were never called.
            this.rect = Objects.requireNonNull(rect, "Null rect");
            return this;
        }

        @NonNull
        @Override
        public ViewPort2.ViewPortValue.Builder setSize(@NonNull Size size) {
            this.size = Objects.requireNonNull(size, "Null size");
            return this;
        }

        @NonNull
        @Override
        public ViewPort2.ViewPortValue.Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        @NonNull
        @Override
        public ViewPort2.ViewPortValue build() {
            // Collects every missing name before throwing: with only rect set, the message reads
            // "Missing required properties: size rotation".
            String missing = "";
            if (rect == null) {
                missing += " rect";
            }
            if (size == null) {
                missing += " size";
            }
            if (rotation == null) {
                missing += " rotation";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Rotation is unboxed here; the check above has already ensured it is non-null.
            return new AutoValue_ViewPort2_ViewPortValue(rect, size, rotation);
        }
    }
}
