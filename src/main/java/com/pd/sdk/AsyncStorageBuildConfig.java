/*
 * Compile-time constants for one release build: an application id, build type, version code and
 * several boolean flags.
 */
package com.pd.sdk;

public final class AsyncStorageBuildConfig {
  public static final String APPLICATION_ID = "com.reactnativecommunity.asyncstorage";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  /**
   * A boxed Long, so unlike the other fields it is not a compile-time constant and is not inlined
   * into callers.
   */
  public static final Long VERSION_CODE = 6L;
  public static final boolean ENABLED = false;
  public static final boolean STRICT_MODE = true;
  public static final boolean LEGACY_MODE = false;
}
