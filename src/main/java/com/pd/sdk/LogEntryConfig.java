package com.pd.sdk;

/**
 * A log record holding a count, a limit and a copy of the given bounds.
 */
public class LogEntryConfig extends LogRecord {
  public int count;
  public ExprFactory bounds;
  public int limit;

  /**
   * @param count The count value.
   * @param limit The limit value.
   * @param bounds The bounds to copy.
   * @param timeString The string passed on to the base record.
   */
  public LogEntryConfig(
      int count, int limit, ExprFactory bounds, String timeString) {
    super(false, timeString);

    this.count = count;
    this.limit = limit;
    // Stores a new ExprFactory built from the argument; getBounds returns that instance, not the
    // caller's.
    this.bounds = new ExprFactory(bounds);
  }

  public ExprFactory getBounds() {
    return bounds;
  }

  public int getCount() {
    return count;
  }

  public int getBoundsSize() {
    return bounds.getSize();
  }

  public int getLimit() {
    return limit;
  }
}
