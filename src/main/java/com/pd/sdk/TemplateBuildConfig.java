/*
 * Compile-time constants for a release build: application id, build type and debug flag.
 */
package com.pd.sdk;

public final class TemplateBuildConfig {
  public static final String APPLICATION_ID = "com.example.template";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
