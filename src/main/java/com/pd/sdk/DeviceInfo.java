/*
 * Immutable record of the running device: manufacturer, model and SDK level. current() takes these
 * from android.os.Build, and create() builds the same record from given values through
 * DeviceInfoImpl.
 */
package com.pd.sdk;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.auto.value.AutoValue;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@AutoValue
public abstract class DeviceInfo {
  @NonNull
  public abstract String getManufacturer();

  @NonNull
  public abstract String getModel();

  public abstract int getSdkInt();
  @NonNull
  public static DeviceInfo current() {
    return DeviceInfo.create(Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
  }

  @NonNull
  public static DeviceInfo create(@NonNull String manufacturer, @NonNull String model, int sdkInt) {
    return new DeviceInfoImpl(manufacturer, model, sdkInt);
  }

}
