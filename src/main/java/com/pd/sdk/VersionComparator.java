package com.pd.sdk;

/**
 * Compares dotted version names part by part as numbers: "1.10.0" > "1.9". Missing or
 * non-numeric parts count as 0, so null and "" equal "0".
 */
public class VersionComparator {

    public static int compare(String first, String second) {
        String[] a = first == null ? new String[0] : first.trim().split("\\.");
        String[] b = second == null ? new String[0] : second.trim().split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            long x = i < a.length ? part(a[i]) : 0;
            long y = i < b.length ? part(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long part(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
