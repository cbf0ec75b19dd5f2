package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

/** Detector list with no entries of its own: no detector applies through this list. */
@RequiresApi(21)
public class DetectorListProviderB {
  @NonNull
  public static List<DetectorModule> createDetectors() {
    return new ArrayList<>();
  }
}
