/*
 * Compile-time constants for one release build: application id, build type, debug flag, a null
 * flavor and an enabled flag.
 */
package com.pd.sdk;

public final class PagerViewBuildConfig {
  public static final String APPLICATION_ID = "com.reactnativepagerview";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = null;
  public static final boolean ENABLED = true;
}
