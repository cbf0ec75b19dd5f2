/*
 * Builds the full detector set. Five detector types are each tested with their static isApplicable
 * and, when it passes, created and appended in first-to-fifth order. Each call returns a new
 * mutable list, which can be empty.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(21)
public class FullDetectorList {
  @NonNull
  public static List<DetectorModule> createDetectors() {
    List<DetectorModule> modules = new ArrayList<>();
    if (FullFirstDetector.isApplicable()) {
      modules.add(new FullFirstDetector());
    }
    if (FullSecondDetector.isApplicable()) {
      modules.add(new FullSecondDetector());
    }
    if (FullThirdDetector.isApplicable()) {
      modules.add(new FullThirdDetector());
    }
    if (FullFourthDetector.isApplicable()) {
      modules.add(new FullFourthDetector());
    }
    if (FullFifthDetector.isApplicable()) {
      modules.add(new FullFifthDetector());
    }
    return modules;
  }

}
