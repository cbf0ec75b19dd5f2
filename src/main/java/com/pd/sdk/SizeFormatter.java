/*
 * Turns a byte count into a short string in B, K, M or G, using steps of 1024 and two decimals.
 */
package com.pd.sdk;

import java.util.Locale;

/**
 * Byte counts for people: "512B", "1.50K", "12.34M", "1.02G".
 */
public class SizeFormatter {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024) {
            // 1536 bytes gives 1.50K; negative counts take the B branch above.
            return String.format(Locale.US, "%.2fK", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fM", bytes / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.2fG", bytes / (1024f * 1024f * 1024f));
    }
}
