/*
 * Builds the extended detector set. Five detector types are each tested with their static
 * isApplicable and, when it passes, created and appended in first-to-fifth order. Each call
 * returns a new mutable list, which is empty if no test passes.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(21)
public class ExtendedDetectorList {

  @NonNull
  public static List<DetectorModule> createDetectors() {
    List<DetectorModule> modules = new ArrayList<>();
    if (ExtendedFirstDetector.isApplicable()) {
      modules.add(new ExtendedFirstDetector());
    }
    if (ExtendedSecondDetector.isApplicable()) {
      modules.add(new ExtendedSecondDetector());
    }
    if (ExtendedThirdDetector.isApplicable()) {
      modules.add(new ExtendedThirdDetector());
    }
    if (ExtendedFourthDetector.isApplicable()) {
      modules.add(new ExtendedFourthDetector());
    }
    if (ExtendedFifthDetector.isApplicable()) {
      modules.add(new ExtendedFifthDetector());
    }
    return modules;
  }

}
