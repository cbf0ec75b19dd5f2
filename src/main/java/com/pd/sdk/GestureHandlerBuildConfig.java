/*
 * Compile-time constants describing a release, non-debug, enabled build with its library package
 * and version code.
 */
package com.pd.sdk;

public final class GestureHandlerBuildConfig {
    public static final boolean isDebug = false;
    public static final String buildType = "release";
    public static final boolean isEnabled = true;
    public static final String libraryPackage = "com.swmansion.gesturehandler";
    public static final int versionCode = 72;
}
