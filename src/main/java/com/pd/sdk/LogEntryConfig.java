package com.pd.sdk;

import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2KeyParameters;
import org.bouncycastle.pqc.math.linearalgebra.GF2Matrix;

/**
 * A log record holding a count, a limit and a copy of the given bounds.
 */
public class LogEntryConfig extends McElieceCCA2KeyParameters {
  public int count;
  public GF2Matrix bounds;
  public int limit;

  /**
   * @param count The count value.
   * @param limit The limit value.
   * @param bounds The bounds to copy.
   * @param timeString The string passed on to the base record.
   */
  public LogEntryConfig(
      int count, int limit, GF2Matrix bounds, String timeString) {
    super(false, timeString);

    this.count = count;
    this.limit = limit;
    // Stores a new ExprFactory built from the argument; getBounds returns that instance, not the
    // caller's.
    this.bounds = new GF2Matrix(bounds);
  }

  public GF2Matrix getBounds() {
    return bounds;
  }

  public int getCount() {
    return count;
  }

  public int getBoundsSize() {
    return bounds.getNumRows();
  }

  public int getLimit() {
    return limit;
  }
}
