/*
 * Provides two static hooks taking a ScalarHolder whose bodies do nothing.
 */
package com.pd.sdk;

public final class PrecomputeHooks {

    public static void onBegin(ScalarHolder forward) {

    }

    public static void onEnd(ScalarHolder forward) {

    }

}
