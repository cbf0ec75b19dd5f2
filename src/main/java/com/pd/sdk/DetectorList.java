/*
 * Builds the basic detector list. Each of two detector types is created and appended, in a fixed
 * order, only when its static isApplicable check passes, so the list can be empty.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(21)
public class DetectorList {
  @NonNull
  public static List<DetectorModule> createDetectors() {
    List<DetectorModule> modules = new ArrayList<>();
    if (BasicFirstDetector.isApplicable()) {
      modules.add(new BasicFirstDetector());
    }
    if (BasicSecondDetector.isApplicable()) {
      modules.add(new BasicSecondDetector());
    }
    return modules;
  }
}
