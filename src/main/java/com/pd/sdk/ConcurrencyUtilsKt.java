/*
 * Static helpers, marked with Kotlin's SinceKotlin annotation, that ignore every argument: each
 * int method returns 0, each generic method returns null, and consume and reset do nothing.
 */
package com.pd.sdk;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.2")
public class ConcurrencyUtilsKt {
    public static int indexOfSlot(int sourceValue) {
        return 0;
    }

    public static void consume(Object input) {
    }

    public static int sizeOf(Object input) {
        return 0;
    }

    /**
     * Returns null for any index, so callers must be ready for a null result.
     */
    public static <T> T emptyValue(int index) {
        return null;
    }

    public static <T> T buildRecord(int index, Object source1, Object source2, Object source3, Object source4) {
        return null;
    }

    /**
     * Returns 0 whatever the limit and timing values are, and never waits.
     */
    public static int sumRange(int limit, long timeoutMillis, long intervalMillis, Object input) {
        return 0;
    }

    public static <T> T findByKey(int key, long timeoutMillis, Object input) {
        return null;
    }

    public static <T> T mergeValues(int sourceValue, Object source1, Object source2) {
        return null;
    }

    public static int countItems(int limit, long timeoutMillis, Object filter) {
        return 0;
    }

    public static <T> T wrapNullable(Object input) {
        return null;
    }

    /**
     * Always returns 0, so code using this as an ordering sees every pair of entries as equal.
     */
    public static int compareEntries(int sourceValue, Object source1, Object source2) {
        return 0;
    }

    public static void reset(int sourceValue) {
    }

    public static <T> T resolveWithTimeout(int primitiveParam, long timeoutMillis, long retryCount, Object input) {
        return null;
    }

    public static int countMatches(int sourceValue, Object source1, Object source2, Object source3, Object source4) {
        return 0;
    }
}
