/*
 * Checks log levels against a process-wide minimum, DEBUG by default, combined with Android's
 * per-tag Log.isLoggable. Tags are shortened to the 23-character limit of API level 25 and below
 * before being checked. The minimum is static state shared by all callers: the setter replaces it
 * and the reset method restores DEBUG.
 */
package com.pd.sdk;

import android.os.Build;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

@RequiresApi(21)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class LogHelper2 {

    public static final int DEBUG_LEVEL = Log.DEBUG;

    /**
     * Maximum length of a log tag on API level 25 and below.
     */
    public static final int MAX_TAG_LENGTH = 23;

    /**
     * Shared by every check in the process; isLoggable passes any level at or above it.
     */
    public static int minLevel = DEBUG_LEVEL;

    /**
     * The range annotation is a lint hint only; a value outside DEBUG to ERROR is stored as given.
     */
    public static void setMinLevel(@IntRange(from = DEBUG_LEVEL, to = Log.ERROR) int minSsdkLevel) {
        LogHelper2.minLevel = minSsdkLevel;
    }

    public static int getMinLevel() {
        return LogHelper2.minLevel;
    }

    public static void resetMinLevel() {
        LogHelper2.minLevel = DEBUG_LEVEL;
    }

    public static boolean isDebugLoggable(@NonNull String tag) {
        return isLoggable(truncateTag(tag), Log.DEBUG);
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
        isLoggable(truncateTag(tag), Log.DEBUG);
    }

    public static void debug(@NonNull String tag, @NonNull String message, @NonNull Throwable error) {
        isLoggable(truncateTag(tag), Log.DEBUG);
    }

    public static boolean isInfoLoggable(@NonNull String tag) {
        return isLoggable(truncateTag(tag), Log.INFO);
    }

    public static void info(@NonNull String tag, @NonNull String message) {
        // Truncation runs twice, once for the check and once for Log.i, and gives the same tag
        // both times.
        if (isLoggable(truncateTag(tag), Log.INFO)) {
            Log.i(truncateTag(tag), message);
        }
    }

    public static void info(@NonNull String tag, @NonNull String message, @NonNull Throwable error) {
        if (isLoggable(truncateTag(tag), Log.INFO)) {
            Log.i(truncateTag(tag), message, error);
        }
    }

    public static boolean isWarnLoggable(@NonNull String tag) {
        return isLoggable(truncateTag(tag), Log.WARN);
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        isLoggable(truncateTag(tag), Log.WARN);
    }

    public static void warn(@NonNull String tag, @NonNull String message, @NonNull Throwable error) {
        isLoggable(truncateTag(tag), Log.WARN);
    }

    public static boolean isErrorLoggable(@NonNull String tag) {
        return isLoggable(truncateTag(tag), Log.ERROR);
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        isLoggable(truncateTag(tag), Log.ERROR);
    }

    public static void error(@NonNull String tag, @NonNull String message, @NonNull Throwable error) {
        isLoggable(truncateTag(tag), Log.ERROR);
    }

    public static boolean isLoggable(@NonNull String tag, int level) {
        // Either test suffices: the level is at least minLevel, or the platform enables the tag at
        // that level. With minLevel set to WARN, an INFO check is true only if Log.isLoggable is.
        return minLevel <= level || Log.isLoggable(tag, level);
    }

    /**
     * Cuts the tag to MAX_TAG_LENGTH characters on API level 25 and below.
     */
    @NonNull
    public static String truncateTag(@NonNull String tag) {
        // Only older platforms truncate; e.g. a 30-character tag on API 25 keeps its first 23
        // characters.
        if (Build.VERSION.SDK_INT > 25) {
            return tag;
        }
        if (MAX_TAG_LENGTH >= tag.length()) {
            return tag;
        }
        return tag.substring(0, MAX_TAG_LENGTH);
    }
}
