/*
 * Holds build-time constants: a package name string, a debug flag set to false, a release build
 * type and -1 as an invalid id.
 */
package com.pd.sdk;

public final class ChannelConfig {

    public static final String CHANNEL_PACKAGE = "com.meituan.android.walle";

    public static final boolean DEBUG_FLAG = false;

    public static final String BUILD_TYPE_NAME = "release";

    public static final int INVALID_ID = -1;

    public static final String PLACEHOLDER_A = "";
    public static final String PLACEHOLDER_B = "";
}
