/*
 * Compile-time constants for a release, non-debug build with an empty flavor, plus its library
 * package, version name and code.
 */
package com.pd.sdk;

public final class PhotoViewBuildConfig {
    public static final boolean isDebug = false;
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final String libraryPackage = "uk.co.senab.photoview";
    public static final String versionName = "1.2.4";
    public static final int versionCode = 124;
}
