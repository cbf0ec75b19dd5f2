/*
 * Defines a zero short constant and a test against it.
 */
package com.pd.sdk;

public class ShortConstants {
    public static final short ZERO = (short)0;

    public static boolean isZero(short s) {
        return s == ZERO;
    }
}
