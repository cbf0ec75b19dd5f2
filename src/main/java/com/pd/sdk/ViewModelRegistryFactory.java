/*
 * Holds one shared FeatureRegistry, built once at class initialization from ExtendedDetectorList.
 * getModel looks up a module by class, possibly returning null, and getRegistry exposes the
 * registry.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class ViewModelRegistryFactory {
  @NonNull
  public static final FeatureRegistry registry = new FeatureRegistry(ExtendedDetectorList.createDetectors());

  @Nullable
  public static <T extends DetectorModule> T getModel(@NonNull Class<T> clazz) {
    return registry.get(clazz);
  }

  @NonNull
  public static FeatureRegistry getRegistry() {
    return registry;
  }
}
