/*
 * Deprecated helpers for SQL-style selections: one concatenates two argument arrays, the other
 * ANDs two where clauses, skipping an empty operand.
 */
package com.pd.sdk;

import android.text.TextUtils;

@Deprecated
public final class QueryUtils {
    @Deprecated
    public static String[] concatArrays(String[] set1, String[] set2) {
        if (set1 != null && set1.length != 0) {
            String[] mergedArray = new String[set1.length + set2.length];
            System.arraycopy(set1, 0, mergedArray, 0, set1.length);
            System.arraycopy(set2, 0, mergedArray, set1.length, set2.length);
            return mergedArray;
        } else {
            // Returns set2 itself, not a copy, when set1 is null or empty.
            return set2;
        }
    }

    @Deprecated
    public static String joinWhereClauses(String where1, String where2) {
        if (TextUtils.isEmpty(where1)) {
            return where2;
        } else {
            // Parentheses keep each clause's OR intact: ("a=1 OR b=2", "c=3") gives "(a=1 OR b=2)
            // AND (c=3)".
            return TextUtils.isEmpty(where2) ? where1 : "(" + where1 + ") AND (" + where2 + ")";
        }
    }
}
