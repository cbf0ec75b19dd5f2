/*
 * Static date and time helpers that parse and format strings with SimpleDateFormat, convert
 * between fields and epoch milliseconds, and compare timestamps. A single shared offset,
 * serverTimeOffset, links the local clock to a server clock. setServerTimeOffset must run before
 * getServerTime, daysFromServerTime, isWithinRange and isAfterToday give server-based results;
 * until then the offset is 0 and they follow the local clock. Parsing failures are printed and
 * turned into an empty string or into whatever LogValidator.toLong returns for null.
 */
package com.pd.sdk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @desc pdsdk 时间工具类
 */
public class DateUtils {


    public static final String DATE_FORMAT_COMPACT = "yyyyMMdd";
    public static final String DATE_FORMAT_DASH = "yyyy-MM-dd";
    public static final String DATE_FORMAT_DOT = "yyyy.MM.dd";
    public static final String SHORT_DATE_FORMAT = "yy-MM-dd";
    public static final String DATE_TIME_MINUTES_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SHORT_DATE_TIME_FORMAT = "MM-dd HH:mm";
    public static final String TIME_FORMAT_MINUTES = "HH:mm";
    public static final String TIME_FORMAT_SECONDS = "HH:mm:ss";

    /**
     * The largest derived value, MILLIS_PER_DAY = 86,400,000, still fits in an int.
     */
    public static final int MILLIS_PER_MINUTE = 60 * 1000;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final int MILLIS_PER_TWO_HOURS = 2 * MILLIS_PER_HOUR;
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * Shared mutable state: the server clock minus the local clock, in milliseconds, as last set
     * by setServerTimeOffset.
     */
    public static long serverTimeOffset = 0;

    
    /**
     * 日期字符串相互转换
     */
    public static String convertDateFormat(String date, String formatBefore, String FormatAfter) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        DateFormat dfin = new SimpleDateFormat(formatBefore);
        DateFormat dfo = new SimpleDateFormat(FormatAfter);
        Date arrDate;
        // Returned unchanged when parsing or formatting fails, so callers get "" rather than an
        // exception; converting with DATE_FORMAT_COMPACT then DATE_FORMAT_DASH only inserts the
        // dashes.
        String datetime = "";
        try {
            arrDate = dfin.parse(date);
            datetime = dfo.format(arrDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * 给定年月日时分秒，转换为毫秒
     */
    public static long toMillis(int year,int month,int day,int hour,int minute,int second) {
        DateFormat dfin = new SimpleDateFormat(DATE_TIME_FORMAT,Locale.CHINA);
        // The month is one-based here because it is parsed as text against MM, unlike
        // Calendar.MONTH; unpadded parts such as "5" still parse because fields are split by
        // separators.
        String _date = year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;
        String millis = null;
        try {
            // Keeps the epoch milliseconds as text. On failure millis stays null
            // and is handed to LogValidator.toLong as null.
            millis = String.valueOf(dfin.parse(_date).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LogValidator.toLong(millis);
    }

    /**
     * 给指定日期返回毫秒
     * 如：2015-05-10 10:25:30
     *                    21:20:00
     */
    public static long parseTimeMillis(String date, String format) {
        // A time-only pattern such as TIME_FORMAT_SECONDS yields milliseconds on the epoch day in
        // the default time zone.
        DateFormat dfin = new SimpleDateFormat(format,Locale.CHINA);
        String millis = null;
        try {
            // Only ParseException is caught here, unlike toMillis.
            millis = String.valueOf(dfin.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return LogValidator.toLong(millis);
    }


    /**
     * 当前时间返回毫秒
     */
    public static long currentMillis() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * 获得本地偏移了对服务器时间的时差后所计算的真实服务器时间
     */
    public static long getServerTime() {
        // Example: if the offset was set to 500 when the local clock read 1,000,000, a later local
        // reading of 2,000,000 gives 2,000,500.
        return currentMillis() + serverTimeOffset;
    }

    /**
     * 将秒数格式化为 分:秒
     */
    public static String formatMinutesSeconds(int seconds) {
        // seconds / 60 is integer division, so Math.round has nothing to round: 125 gives minutes
        // 2 and remainder 5, producing "02:05".
        int minutes = Math.round(seconds / 60);
        return padTwoDigits(minutes) + ":" + padTwoDigits(seconds % 60);
    }

    public static String padTwoDigits(int value) {
        // Only 0 to 9 get a leading zero: 7 becomes "07", while 123 and negative values come back
        // unpadded.
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }

    /**
     * 根据年份和月份获得上个月的最后一天
     */
    public static Date lastDayOfMonth(int year, int monthOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // monthOfYear is Calendar's zero-based month, so 2 means March; moving to the 1st at
        // 23:59:59 and then back one day gives the last day of February.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DATE, -1);
        Date dt = calendar.getTime();
        return dt;
    }

    /**
     * 传入天数，得到相对服务器时间偏移后的时间
     */
    public static long daysFromServerTime(int day) {
        Date date = new Date();
        // The day count is cast to long before multiplying so large counts do not overflow int; a
        // negative count moves back in time.
        date.setTime(getServerTime() + (long) day * 24 * 60 * 60 * 1000);
        return date.getTime();
    }

    /**
     * 传入天数，得到当前时间之前的时间
     */
    public static long daysAgoMillis(int day) {
        Date date = new Date();
        // Uses the local clock, not the server-adjusted one used by daysFromServerTime.
        date.setTime((long) date.getTime() - (long) day * 24 * 60 * 60 * 1000);
        return date.getTime();
    }

    public static String formatTime(long time, String pattern) {

        // Zero is treated as "no time" and shown as the placeholder "--".
        if (time == 0) {
            return "--";
        }

        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static String formatRelativeTime(long time, String pattern, boolean hour) {

        if (time == 0) {
            return "--";
        }

        Date date = new Date(time);
        long interval = currentMillis() - time;
        // Any interval under an hour, including a negative one for a time in the future, shows as
        // "just now".
        if (interval < MILLIS_PER_HOUR) {
            return "刚刚";
        } else if (interval < MILLIS_PER_DAY) {
            // Hours are rounded up: an interval of 90 minutes gives ceil(1.5) = 2.
            return (long) Math.ceil((double) interval / MILLIS_PER_HOUR) + "小时";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * 判断当前开始至结束时间是或否在有效期内
     *
     * @param startDate 1455897507(毫秒)
     * @param endDate   1466897507(毫秒)
     */
    public static boolean isWithinRange(String startDate, String endDate) {
        if (LogValidator.isEmpty(startDate) || LogValidator.isEmpty(endDate)) {
            return false;
        }
        try {
            long start = Long.parseLong(startDate);
            long end = Long.parseLong(endDate);
            long current = getServerTime();
            // Both bounds are exclusive: the result is true only when start < server time < end.
            if (current < end) {
                if (current > start)
                    return true;
            }
        } catch (Exception e) {
            // A non-numeric bound is reported as outside the range instead of throwing.
            return false;
        }
        return false;
    }

    /**
     * 指定时间间隔是否在一个小时内
     */
    public static boolean isWithinOneHour(long startDate, long endDate) {
        // The bound is inclusive, and a negative interval (end before start) also counts as
        // within.
        return (endDate - startDate) <= MILLIS_PER_HOUR;
    }

    /**
     * 指定时间间隔是否在一天内
     */
    public static boolean isWithinOneDay(long startDate, long endDate) {
        return (endDate - startDate) <= MILLIS_PER_DAY;
    }

    /**
     * 指定时间间隔是否在两小时内
     */
    public static boolean isWithinTwoHours(long startDate, long endDate) {
        return (endDate - startDate) <= MILLIS_PER_TWO_HOURS;
    }

    public static boolean isSameDay(long firstDate, long secondDate) {
        Date fristDate = new Date(firstDate);
        Date second = new Date(secondDate);
        // The deprecated Date getters read fields in the default time zone, so two instants
        // compare as the same local calendar day.
        return fristDate.getYear() == second.getYear() && fristDate.getMonth() == second.getMonth()
                && fristDate.getDate() == second.getDate();
    }

    public static boolean isAfterToday(long value) {
        long now = getServerTime();
        Date dataNow = new Date(now);
        // Only hours, minutes and seconds are reset, giving the start of the server-adjusted day
        // in the local time zone.
        dataNow.setHours(0);
        dataNow.setMinutes(0);
        dataNow.setSeconds(0);
        return value > dataNow.getTime();
    }

    /**
     * 获取本地偏移了对服务器时间的时差
     */
    public static void setServerTimeOffset(long value) {

        // Expects the server's current time in milliseconds and stores the difference for
        // getServerTime to add back.
        serverTimeOffset = value - currentMillis();
    }
}
