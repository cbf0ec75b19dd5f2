/*
 * Static helpers for epoch-millisecond times: pattern-based formatting and parsing, interval and
 * same-day checks, and a server clock. setServerTimeOffset stores the gap between a given server
 * time and the local clock in the shared static serverTimeOffset. getServerTime adds that gap
 * back, so getServerTimeDaysLater, isAfterToday and isInTimeRange follow the server clock once the
 * offset is set, while the other methods use the local clock. Parse failures come back as 0 or an
 * empty string rather than as exceptions.
 */
package com.pd.sdk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class DateUtils2 {

    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;
    public static final int TWO_HOURS_MILLIS = 2 * ONE_HOUR_MILLIS;
    public static final int ONE_MINUTE_MILLIS = 1000 * 60;
    /**
     * Milliseconds added to the local clock to get server time. It stays 0 until
     * setServerTimeOffset runs, so server time equals local time by default, and it is shared by
     * every caller.
     */
    public static long serverTimeOffset = 0;
    public static final String TIME_FORMAT_HM = "HH:mm";
    public static final String TIME_FORMAT_HMS = "HH:mm:ss";
    public static final String DATE_FORMAT_MD_HM = "MM-dd HH:mm";
    public static final String DATE_FORMAT_YMD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SHORT_YMD = "yy-MM-dd";
    public static final String DATE_FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DOTTED_YMD = "yyyy.MM.dd";
    public static final String DATE_FORMAT_COMPACT = "yyyyMMdd";

    /**
     * 获取若干天前的时间。
     */
    public static long getTimeDaysAgo(int days) {
        Date date = new Date();
        // The 24L makes the product a long; in int, 30 days would be 2,592,000,000 ms and
        // overflow. This uses the local clock, not server time.
        date.setTime(date.getTime() - days * 24L * 3600 * 1000);
        return date.getTime();
    }

    /**
     * Parses with the source pattern and reformats with the target one, e.g. DATE_FORMAT_YMD to
     * DATE_FORMAT_COMPACT drops the dashes. Any exception, including text that does not match the
     * source pattern, yields an empty string.
     */
    public static String convertDateFormat(String date, String srcDateFormat, String targetDateFormat) {
        DateFormat df1 = new SimpleDateFormat(srcDateFormat);
        DateFormat df2 = new SimpleDateFormat(targetDateFormat);
        try {
            Date d1 = df1.parse(date);
            return df2.format(d1);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Month is 1-based here, unlike Calendar, and fields are not zero-padded, which
     * SimpleDateFormat's numeric parsing accepts. Its default lenient mode rolls out-of-range
     * values over, e.g. month 13 becomes January of the next year, in the default time zone.
     */
    public static long getTimestampFromParts(int year, int month, int date, int hour, int minute, int second) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateString = "" + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + second;
        String timestamp = null;
        try {
            timestamp = String.valueOf(format.parse(dateString).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long timestampLong;
        try {
            // After a parse failure timestamp is still null, so Long.parseLong throws and the
            // result falls back to 0, which marks failure.
            timestampLong = Long.parseLong(timestamp);
        } catch (Exception ex) {
            timestampLong = 0;
        }

        return timestampLong;
    }

    /**
     * DateFormat.parse reads from the start of the string and may ignore trailing text. Only
     * ParseException is caught, so other exceptions from parse reach the caller.
     */
    public static long parseTimestampPrefix(String dateString, String format) {
        DateFormat formatParser = new SimpleDateFormat(format, Locale.CHINA);
        String timestamp = null;
        try {
            timestamp = String.valueOf(formatParser.parse(dateString).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timestampLong;
        try {
            timestampLong = Long.parseLong(timestamp);
        } catch (Exception ex) {
            timestampLong = 0;
        }
        return timestampLong;
    }

    public static long getCurrentTime() {
        return new Date().getTime();
    }

    public static long getServerTime() {
        return getCurrentTime() + serverTimeOffset;
    }

    /**
     * Minutes are not capped at 59: 125 gives "02:05" and 3700 gives "61:40".
     */
    public static String formatMinutesSeconds(int timeSeconds) {
        int minute = Math.round(timeSeconds / 60);
        int second = timeSeconds % 60;
        return padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    public static String padTwoDigits(int value) {
        // Only 0 to 9 get a leading zero; negatives and larger values come back unchanged, e.g. -5
        // gives "-5".
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        }
        return value + "";
    }

    public static boolean isWithinOneHour(long start, long end) {
        // The limit is inclusive, and an end before start gives a negative difference that also
        // returns true; the one-day and two-hour checks behave the same way.
        return (end - start <= ONE_HOUR_MILLIS);
    }

    public static boolean isWithinOneDay(long start, long end) {
        return (end - start <= ONE_DAY_MILLIS);
    }

    public static boolean isWithinTwoHours(long start, long end) {
        return (end - start <= TWO_HOURS_MILLIS);
    }

    public static boolean isSameDay(long start, long end) {
        Date startDate = new Date(start);
        Date endDate = new Date(end);

        // Compares calendar year, month and day in the default time zone, so 23:59 and 00:01 of
        // the next day count as different days although they are two minutes apart.
        return startDate.getYear() == endDate.getYear()
                && startDate.getMonth() == endDate.getMonth()
                && startDate.getDate() == endDate.getDate();
    }

    public static boolean isAfterToday(long time) {
        long now = getServerTime();
        Date date = new Date(now);
        // Moves server time back to hour, minute and second zero of the same day in the default
        // time zone; time must be strictly later than that.
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return time > date.getTime();
    }

    public static Date getMonthEndDate(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        // month is a 0-based Calendar month. Stepping back one day from its day 1 gives the last
        // day of the previous month at 23:59:59, e.g. month 2 (Calendar.MARCH) gives the end of
        // February, and month 0 gives December 31 of year - 1.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * 获取服务器时间若干天后的时间。
     */
    public static long getServerTimeDaysLater(int days) {
        Date date = new Date();
        // Uses the same long arithmetic as getTimeDaysAgo, but adds the days to server time.
        date.setTime(getServerTime() + days * 24L * 3600 * 1000);
        return date.getTime();
    }

    public static String formatTime(long time, String format) {
        // 0 is treated as no time and shown as "--"; any other value is formatted in the default
        // time zone.
        if (time == 0) {
            return "--";
        } else {
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        }
    }

    public static String formatRelativeTime(long time, String format, boolean isLast) {
        if (time == 0) {
            return "--";
        } else {
            Date date = new Date(time);
            // delta uses the local clock. Under one hour, including future times with a negative
            // delta, gives "刚刚"; under a day gives hours rounded up, e.g. 90 minutes gives 2;
            // older times use the pattern.
            long delta = DateUtils2.getCurrentTime() - time;
            if (delta < DateUtils2.ONE_HOUR_MILLIS) {
                return "刚刚";
            } else if (delta < DateUtils2.ONE_DAY_MILLIS) {
                return (long) Math.ceil((double) delta / DateUtils2.ONE_HOUR_MILLIS) + "小时";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                return sdf.format(date);
            }
        }
    }

    /**
     * Both strings must hold epoch milliseconds. Blank or non-numeric input returns false, and
     * both bounds are exclusive against server time.
     */
    public static boolean isInTimeRange(String startTime, String endTime) {
        if (TextHelper.isBlank(startTime) || TextHelper.isBlank(endTime)) {
            return false;
        }
        try {
            long start = Long.parseLong(startTime) ;
            long end = Long.parseLong(endTime);
            long curr = getServerTime();
            if (curr < end && curr > start) return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setServerTimeOffset(long serverTime) {
        // Takes the server's epoch millis and stores server minus local, e.g. server 1,000,500 and
        // local 1,000,000 gives 500, which getServerTime adds back.
        serverTimeOffset = serverTime - getCurrentTime();
    }


}
