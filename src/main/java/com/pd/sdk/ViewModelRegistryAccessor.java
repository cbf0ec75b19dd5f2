/*
 * Holds one shared FeatureRegistry, built once at class initialization from DetectorListProvider.
 * getModels returns every module matching a class, getModel returns one or null, and getRegistry
 * exposes the shared registry itself.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;

@RequiresApi(21)
public class ViewModelRegistryAccessor {

  @NonNull
  public static final FeatureRegistry registry = new FeatureRegistry(DetectorListProvider.createDetectors());

  @NonNull
  public static <T extends DetectorModule> List<T> getModels(@NonNull Class<T> clazz) {
    return registry.getAll(clazz);
  }

  @NonNull
  public static FeatureRegistry getRegistry() {
    return registry;
  }

  @Nullable
  public static <T extends DetectorModule> T getModel(@NonNull Class<T> clazz) {
    return registry.get(clazz);
  }
}
