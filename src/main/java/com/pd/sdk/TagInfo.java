package com.pd.sdk;

import androidx.annotation.RequiresApi;

/**
 * Information about how to interpret a tag. The
 * {@link #isCompatible(int)} method returns whether a given format is
 * compatible with this info.
 */
@RequiresApi(21)
public class TagInfo {

  /** tag name */
  public final String name;

  /** tag kind */
  public final int kind;

  /** format value to use */
  public final int flagsA;

  /** alternate format value to use; {@code -1} when there is just one
   * format allowed */
  public final int flagsB;

  /**
   * Constructs an instance with a single format.
   *
   * @param nameArg tag name
   * @param kindArg tag kind
   * @param formatA format value to use
   */
  public TagInfo(String nameArg, int kindArg, int formatA) {
    this.name = nameArg;
    this.kind = kindArg;
    this.flagsA = formatA;
    this.flagsB = -1;
  }

  /**
   * Constructs an instance.
   *
   * @param nameArg tag name
   * @param kindArg tag kind
   * @param formatA format value to use
   * @param formatB alternate format value to use, or {@code -1} to
   * indicate that there is just one format allowed
   */
  public TagInfo(String nameArg, int kindArg, int formatA, int formatB) {
    this.name = nameArg;
    this.kind = kindArg;
    this.flagsA = formatA;
    this.flagsB = formatB;
  }

  /**
   * Returns whether the given format is compatible with this info.
   *
   * @param format the format in question
   * @return {@code true} if the given format is compatible
   */
  public boolean isCompatible(int format) {
    // Format 7 is compatible with every format.
    if ((flagsA == 7)
        || (format == 7)) {
      return true;
    }

    if ((flagsA == format) || (flagsB == format)) {
      return true;
    }

    if (((flagsA == 4) || (flagsB == 4))
        && (format == 3)) {
      return true;
    }

    if (((flagsA == 9) || (flagsB == 9))
        && (format == 8)) {
      return true;
    }

    return ((flagsA == 12) || (flagsB == 12))
        && (format == 11);
  }
}
