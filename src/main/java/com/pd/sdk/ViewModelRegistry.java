/*
 * Holds one shared FeatureRegistry, built once at class initialization from FullDetectorList, and
 * looks up detector modules in it by class; a lookup may return null.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class ViewModelRegistry {

  @NonNull
  public static final FeatureRegistry registry = new FeatureRegistry(FullDetectorList.createDetectors());

  @Nullable
  public static <T extends DetectorModule> T getModel(@NonNull Class<T> clazz) {
    return registry.get(clazz);
  }

}
