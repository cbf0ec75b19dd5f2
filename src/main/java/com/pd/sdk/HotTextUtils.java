/*
 * Text helpers for hot strings: a colour span over a whole text, and number parsing that never
 * throws and gives zero for null, blank or malformed input, with int and long delegating to
 * LogValidator.
 */
package com.pd.sdk;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers for hot strings: coloured text and lenient number parsing (0 on bad input).
 */
public class HotTextUtils {

    /** The text in the given colour. */
    public static SpannableStringBuilder buildColoredText(Context context, String text, int color) {
        // A null text becomes an empty builder, so the span below then covers the range 0 to 0.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // With exclusive-exclusive bounds, text inserted later at either end of the builder does
        // not take on the colour.
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * LogValidator.toInt trims first, so " 42 " gives 42, while "4.2" or null gives 0.
     */
    public static int parseInt(String value) {
        return LogValidator.toInt(value);
    }

    public static long parseLong(String value) {
        return LogValidator.toLong(value);
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0d;
        }
    }

    /**
     * Works like parseDouble: "1.5f" parses to 1.5, and "x" or null gives 0.
     */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
