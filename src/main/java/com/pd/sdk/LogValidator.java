package com.pd.sdk;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Small checks and conversions used by the log collector and its callers.
 */
public class LogValidator {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * True when the text is a JSON object.
     */
    public static boolean isValid(String json) {
        if (isEmpty(json)) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 0 when the text is not an int.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 0 when the text is not a long.
     */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * A port number, or 0 when the text is not one.
     */
    public static int parsePort(String text) {
        int port = toInt(text);
        return port > 0 && port <= 65535 ? port : 0;
    }

    /**
     * Bytes as a readable size, e.g. "512.00 MB".
     */
    public static String formatMemory(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", size, units[unit]);
    }
}
