/*
 * Formats dates, epoch milliseconds and calendars as strings through Commons Lang's
 * FastDateFormat, which caches formatters per pattern, zone and locale. Every Date and millis
 * variant funnels into formatDateZoneLocale and every Calendar variant into
 * formatCalendarZoneLocale. The overloads differ only in which of zone and locale they pass as
 * null, and the Utc ones pin the zone to GMT. The constants are ready-made formatters for common
 * patterns.
 */
package com.pd.sdk;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateFormatter {
    /**
     * Used by the Utc methods, so their output ignores the default zone; for example
     * formatMillisUtc(0, "yyyy-MM-dd") gives "1970-01-01".
     */
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");
    /**
     * Built without a zone or locale, so these constants take the default zone and locale in
     * effect when the class loads and keep them afterwards.
     */
    public static final FastDateFormat ISO_DATE_TIME = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * ZZ prints the offset with a colon, such as +01:00, while the single Z in HTTP_DATE prints
     * +0100.
     */
    public static final FastDateFormat ISO_DATE_TIME_ZONE = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZZ");
    public static final FastDateFormat DATE_ONLY = FastDateFormat.getInstance("yyyy-MM-dd");
    public static final FastDateFormat DATE_ZONE = FastDateFormat.getInstance("yyyy-MM-ddZZ");
    public static final FastDateFormat TIME_T_ONLY = FastDateFormat.getInstance("'T'HH:mm:ss");
    public static final FastDateFormat TIME_T_ZONE = FastDateFormat.getInstance("'T'HH:mm:ssZZ");
    public static final FastDateFormat TIME_ONLY = FastDateFormat.getInstance("HH:mm:ss");
    public static final FastDateFormat TIME_ZONE = FastDateFormat.getInstance("HH:mm:ssZZ");
    /**
     * Fixed to the US locale so day and month names stay English, such as Thu and Jan, whatever
     * the default locale; the zone is still the load-time default.
     */
    public static final FastDateFormat HTTP_DATE = FastDateFormat.getInstance("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    public static String formatDate(Date date, String pattern) {
        // Passing null for zone and locale makes FastDateFormat fall back to the current default
        // time zone and locale.
        return formatDateZoneLocale(date, pattern, (TimeZone) null, (Locale) null);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDateZoneLocale(new Date(millis), pattern, (TimeZone) null, (Locale) null);
    }

    public static String formatMillisLocale(long millis, String pattern, Locale locale) {
        return formatDateZoneLocale(new Date(millis), pattern, (TimeZone) null, locale);
    }

    public static String formatMillisZone(long millis, String pattern, TimeZone tz) {
        return formatDateZoneLocale(new Date(millis), pattern, tz, (Locale) null);
    }

    public static String formatMillisZoneLocale(long millis, String pattern, TimeZone tz, Locale locale) {
        return formatDateZoneLocale(new Date(millis), pattern, tz, locale);
    }

    public static String formatCalendarLocale(Calendar calendar, String pattern, Locale locale) {
        return formatCalendarZoneLocale(calendar, pattern, (TimeZone) null, locale);
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return formatCalendarZoneLocale(calendar, pattern, (TimeZone) null, (Locale) null);
    }

    public static String formatCalendarZone(Calendar calendar, String pattern, TimeZone tz) {
        return formatCalendarZoneLocale(calendar, pattern, tz, (Locale) null);
    }

    public static String formatCalendarZoneLocale(Calendar calendar, String pattern, TimeZone tz, Locale locale) {
        // FastDateFormat throws IllegalArgumentException for an invalid pattern;
        // formatDateZoneLocale behaves the same way.
        return FastDateFormat.getInstance(pattern, tz, locale).format(calendar);
    }

    public static String formatDateLocale(Date date, String pattern, Locale locale) {
        return formatDateZoneLocale(date, pattern, (TimeZone) null, locale);
    }

    public static String formatDateZone(Date date, String pattern, TimeZone tz) {
        return formatDateZoneLocale(date, pattern, tz, (Locale) null);
    }

    public static String formatDateZoneLocale(Date date, String pattern, TimeZone tz, Locale locale) {
        return FastDateFormat.getInstance(pattern, tz, locale).format(date);
    }

    public static String formatMillisUtcLocale(long millis, String pattern, Locale locale) {
        return formatDateZoneLocale(new Date(millis), pattern, GMT, locale);
    }

    public static String formatMillisUtc(long millis, String pattern) {
        return formatDateZoneLocale(new Date(millis), pattern, GMT, (Locale) null);
    }

    public static String formatDateUtc(Date date, String pattern) {
        return formatDateZoneLocale(date, pattern, GMT, (Locale) null);
    }

    public static String formatDateUtcLocale(Date date, String pattern, Locale locale) {
        return formatDateZoneLocale(date, pattern, GMT, locale);
    }
}
