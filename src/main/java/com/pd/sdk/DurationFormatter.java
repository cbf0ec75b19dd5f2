/*
 * Formats a millisecond duration as compact text such as "+1d1h1m1s1ms", optionally right-aligned
 * in a fixed width. formatDuration writes into the shared static buffer and returns the used
 * length. printDuration and appendDuration copy that prefix out while holding LOCK, so the buffer
 * is not overwritten between formatting and copying. digitCount measures a unit the same way
 * appendUnit writes it, and that is how the padding width is computed.
 */
package com.pd.sdk;

import androidx.annotation.RestrictTo;

import java.io.PrintWriter;

/**
 * duration格式化工具
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class DurationFormatter {

    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_HOUR = 60 * 60;
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static final int FIELD_WIDTH = 19;

    /**
     * Guards buffer; any caller of formatDuration outside the shown wrappers must hold it too.
     */
    public static final Object LOCK = new Object();
    /**
     * Shared output buffer, replaced by a larger array when a requested width exceeds its length.
     */
    public static char[] buffer = new char[24];

    /**
     * Prints "--" for a zero delta; otherwise prints delta minus now unpadded, e.g. delta 5000 and
     * now 2000 give "+3s0ms".
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printDelta(long delta, long now, PrintWriter pw) {
        if (delta == 0) {
            pw.print("--");
        } else {
            printDuration(delta - now, pw, 0);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printDuration(long duration, PrintWriter pw) {
        printDuration(duration, pw, 0);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printDuration(long duration, PrintWriter pw, int prevWidth) {
        synchronized (LOCK) {
            final int len = formatDuration(duration, prevWidth);
            pw.print(new String(buffer, 0, len));
        }
    }

    /**
     * Returns the characters appendUnit would write for value plus its suffix characters, or 0
     * when an unpadded value is zero; e.g. value 5, suffix 1, pad true, precision 2 gives 2 + 1 =
     * 3 for "05h".
     */
    public static int digitCount(int value, int digits, boolean pad, int precision) {
        final int d;
        if (value > 99 || (pad && precision >= 3)) {
            d = 3;
        } else if (value > 9 || (pad && precision >= 2)) {
            d = 2;
        } else if (pad || value > 0) {
            d = 1;
        } else {
            return 0;
        }
        return digits + d;
    }

    /**
     * With prevWidth 0 the result is unpadded; otherwise it is right-aligned with spaces to
     * prevWidth and inner units are zero-padded.
     */
    public static int formatDuration(long duration, int prevWidth) {
        if (buffer.length < prevWidth) {
            buffer = new char[prevWidth];
        }
        final char[] result = buffer;

        // Zero yields just "0" with no sign or units, placed in the last column when a width is
        // given: width 5 gives four spaces then "0".
        if (duration == 0) {
            int pos = prevWidth - 1;
            while (pos > 0) {
                result[pos - 1] = ' ';
                pos--;
            }
            result[Math.max(prevWidth - 1, 0)] = '0';
            return Math.max(prevWidth, 1);
        }

        final int sign;
        if (duration > 0) {
            sign = '+';
        } else {
            sign = '-';
            duration = -duration;
        }
        // The magnitude is split into milliseconds and whole seconds, then the seconds into days,
        // hours and minutes; 90061001 ms gives 1 ms and 90061 s, then 1 day, 1 hour, 1 minute and
        // 1 second.
        final int millis = (int) (duration % 1000);
        int seconds = (int) Math.floor(duration / 1000);

        int days = 0, hours = 0, minutes = 0;
        if (seconds > SECONDS_PER_DAY) {
            days = seconds / SECONDS_PER_DAY;
            seconds -= days * SECONDS_PER_DAY;
        }
        if (seconds > SECONDS_PER_HOUR) {
            hours = seconds / SECONDS_PER_HOUR;
            seconds -= hours * SECONDS_PER_HOUR;
        }
        if (seconds > SECONDS_PER_MINUTE) {
            minutes = seconds / SECONDS_PER_MINUTE;
            seconds -= minutes * SECONDS_PER_MINUTE;
        }

        int pos = 0;

        // myLen counts every unit's digits and suffix plus one for the sign, and the gap up to
        // prevWidth is filled with leading spaces; no spaces are added when the text is already as
        // wide.
        if (prevWidth != 0) {
            int myLen = digitCount(days, 1, false, 0);
            myLen += digitCount(hours, 1, myLen > 0, 2);
            myLen += digitCount(minutes, 1, myLen > 0, 2);
            myLen += digitCount(seconds, 1, myLen > 0, 2);
            myLen += digitCount(millis, 2, true, myLen > 0 ? 3 : 0) + 1;
            pos = 0;
            while (pos < (prevWidth - myLen)) {
                result[pos] = ' ';
                ++pos;
            }
        }

        result[pos] = (char) sign;
        pos++;

        int startPos = pos;
        // Leading zero units are skipped; once any unit is written, later units appear even when
        // zero, and with a width given they are zero-padded to two digits (three for
        // milliseconds).
        boolean started = prevWidth != 0;

        pos = appendUnit(result, days, 'd', pos, false, 0);
        pos = appendUnit(result, hours, 'h', pos, pos != startPos, started ? 2 : 0);
        pos = appendUnit(result, minutes, 'm', pos, pos != startPos, started ? 2 : 0);
        pos = appendUnit(result, seconds, 's', pos, pos != startPos, started ? 2 : 0);
        // Milliseconds are always written; this 'm' plus the 's' below forms the "ms" suffix.
        pos = appendUnit(result, millis, 'm', pos, true, (started && pos != startPos) ? 3 : 0);
        result[pos] = 's';
        return pos + 1;
    }

    /**
     * Writes value's digits and then the unit letter at pos, and returns the next free index;
     * values are expected below 1000. A written hundreds digit forces the tens digit, so 105
     * prints "105" and not "15".
     */
    public static int appendUnit(char[] result, int value, char units, int pos, boolean always,
                                  int precision) {
        // Without always, a zero or negative value writes nothing.
        if (!always && value <= 0) {
            return pos;
        }

        final int startPos = pos;
        if ((always && precision >= 3) || value > 99) {
            int dig = value / 100;
            result[pos] = (char) (dig + '0');
            pos++;
            value -= dig * 100;
        }
        if ((always && precision >= 2) || value > 9 || startPos != pos) {
            int dig = value / 10;
            result[pos] = (char) (dig + '0');
            pos++;
            value -= dig * 10;
        }
        result[pos] = (char) (value + '0');
        pos++;
        result[pos] = units;
        pos++;
        return pos;
    }

    /**
     * Appends the unpadded form, e.g. 1500 ms as "+1s500ms".
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void appendDuration(long duration, StringBuilder sb) {
        synchronized (LOCK) {
            final int len = formatDuration(duration, 0);
            sb.append(buffer, 0, len);
        }
    }
}
