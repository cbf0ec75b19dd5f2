package com.pd.sdk;

import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.auto.value.AutoValue;

/**
 * A view port: a size, a rectangle and a rotation.
 */
@RequiresApi(21)
public class ViewPort2 {

    /**
     * This is the only state, and the getters, equals, hashCode and toString all delegate to it.
     * It holds an android.util.Size, which exists only from API 21.
     */
    public final ViewPortValue value;

    /**
     * AutoValue's generated builder throws NullPointerException for a null size or rect. build()
     * would throw IllegalStateException if any of the three were left unset.
     */
    public ViewPort2(@NonNull Size size, @NonNull Rect rect, int rotation){

        value = new AutoValue_ViewPort2_ViewPortValue.Builder()
                .setSize(size)
                .setRect(rect).setRotation(rotation)
                .build();
    }


    /**
     * Gets the {@link Rect} from the view port.
     *
     * @return Set rectangle for the view port.
     */
    @NonNull
    public Rect getRect() {
        return value.getRect();
    }

    @NonNull
    public Size getSize(){
        return value.getSize();
    }



    /**
     * Gets the correction for the rotational difference between the source and target
     * coordinates.
     *
     * @return A rotation value, expressed in degrees.
     */
    public int getRotation() {
        return value.getRotation();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return o instanceof ViewPort2 && value.equals(((ViewPort2) o).value);
    }

    @Override
    public int hashCode() {
        // The hash and text come from the AutoValue record, so they cover size, rect and rotation.
        return this.value.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return this.value.toString();
    }

    /**
     * AutoValue generates AutoValue_ViewPort2_ViewPortValue with field-wise equals, hashCode and
     * toString. Instances are made only through the Builder.
     */
    @AutoValue
    public static abstract class ViewPortValue{

        /**
         * Get the rect of view port
         * @return rect of view port
         */
        @NonNull
        public abstract Rect getRect();

        /**
         * Get size of view port
         * @return size of view port
         */
        @NonNull
        public abstract Size getSize();

        /**
         * Get rotation degree of view port
         *
         * @return rotation degree of view port
         */
        public abstract int getRotation();

        /**
         * Builder of {@link ViewPortValue}.
         */
        @AutoValue.Builder
        public static abstract class Builder {

            /**
             * Sets the {@link Rect} of the view port.
             *
             * @param rect Rectangle for the view port.
             * @return A builder.
             */
            @NonNull
            public abstract Builder setRect(@NonNull Rect rect);

            /**
             * Set size of view port
             *
             * @param size Size of the view port.
             * @return A builder.
             */
            @NonNull
            public  abstract Builder setSize(@NonNull Size size);

            /**
             * Sets the rotation of the view port.
             *
             * @param rotation Rotation value of the view port.
             * @return A builder.
             */
            @NonNull
            public abstract Builder setRotation(int rotation);

            /**
             * Builds the {@link ViewPortValue}.
             *
             * @return Built {@link ViewPortValue} instance.
             */
            @NonNull
            public abstract ViewPortValue build();
        }
    }
}
