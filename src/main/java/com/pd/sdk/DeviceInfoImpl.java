/*
 * Immutable DeviceInfo holding manufacturer, model and SDK level. Its equality and hash are built
 * from those three values.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

/**
 * The {@link DeviceInfo} value, written by hand in the form AutoValue generates.
 */
@RequiresApi(21)
final class DeviceInfoImpl extends DeviceInfo {
    private final String manufacturer;
    private final String model;
    private final int sdkInt;

    DeviceInfoImpl(String manufacturer, String model, int sdkInt) {
        // Null names fail here with NullPointerException ("Null manufacturer" or "Null model"), so
        // the getters never return null.
        this.manufacturer = Objects.requireNonNull(manufacturer, "Null manufacturer");
        this.model = Objects.requireNonNull(model, "Null model");
        this.sdkInt = sdkInt;
    }

    @NonNull
    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @NonNull
    @Override
    public String getModel() {
        return model;
    }

    @Override
    public int getSdkInt() {
        return sdkInt;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any DeviceInfo, not only this class, so another implementation with the same
        // three values counts as equal.
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) o;
        return manufacturer.equals(that.getManufacturer()) && model.equals(that.getModel())
                && sdkInt == that.getSdkInt();
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal objects always hash the
        // same.
        return Objects.hash(manufacturer, model, sdkInt);
    }

    @NonNull
    @Override
    public String toString() {
        // Gives, for example, DeviceInfo{manufacturer=Google, model=Pixel 7, sdkInt=34}.
        return "DeviceInfo{manufacturer=" + manufacturer + ", model=" + model + ", sdkInt=" + sdkInt + "}";
    }
}
