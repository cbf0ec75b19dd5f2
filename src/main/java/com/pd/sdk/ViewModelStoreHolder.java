/*
 * Holds one shared FeatureRegistry, built once at class initialization from DetectorListProviderB.
 * getRegistry returns that registry, and getModel looks up a module in it by class, possibly
 * returning null.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class ViewModelStoreHolder {
  @NonNull
  public static final FeatureRegistry sharedViewModelRegistry = new FeatureRegistry(DetectorListProviderB.createDetectors());
  @NonNull
  public static FeatureRegistry getRegistry() {
    return sharedViewModelRegistry;
  }

  @Nullable
  public static <T extends DetectorModule> T getModel(@NonNull Class<T> clazz) {
    return sharedViewModelRegistry.get(clazz);
  }
}
