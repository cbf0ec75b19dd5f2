package com.pd.sdk;

public class StringSlicer {

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with '*': starCount stars,
     * or one per replaced character when starCount is 0 or less. Bounds are clamped to the text.
     */
    public static String maskRange(String text, int start, int end, int starCount) {
        if (text == null) {
            return null;
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        int stars = starCount > 0 ? starCount : to - from;
        StringBuilder sb = new StringBuilder(text.length() + stars);
        sb.append(text, 0, from);
        for (int i = 0; i < stars; i++) {
            sb.append('*');
        }
        sb.append(text, to, text.length());
        return sb.toString();
    }
}
