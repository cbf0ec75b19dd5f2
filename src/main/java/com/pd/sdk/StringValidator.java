package com.pd.sdk;

/**
 * Checks text before it is read as hex.
 */
public final class StringValidator {

    /**
     * True when the text is not empty and every character is a hex digit, in either case.
     */
    public static boolean isValid(String data) {
        if (data == null || data.length() == 0) {
            return false;
        }
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F'))) {
                return false;
            }
        }
        return true;
    }
}
