package com.lorvevik.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具. Timestamps passed in may be epoch seconds (server fields, range bounds) or epoch
 * milliseconds (System.currentTimeMillis, seconds * 1000): a value below 10^11 (in ms before
 * 1973-03-04) is taken as seconds. The range bounds (getTodayStart ... getYearEndDay) are epoch
 * seconds, the end bounds being the last second of the day/month/year.
 */
public class TimeUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long SECONDS_LIMIT = 100000000000L;
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String timeStamp2Date(long timeStamp, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(toMillis(timeStamp)));
    }

    public static String timeStamp2Date(long timeStamp) {
        return timeStamp2Date(timeStamp, DEFAULT_FORMAT);
    }

    public static String timeStamp2Date(String timeStamp, String format) {
        return timeStamp2Date(Long.parseLong(timeStamp.trim()), format);
    }

    public static String timeStamp2Date(String timeStamp) {
        return timeStamp2Date(timeStamp, DEFAULT_FORMAT);
    }

    /**
     * @return the time given as text in the format, in milliseconds (0 if it does not parse)
     */
    public static long timeStringToLong(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 今天 00:00:00, 秒 */
    public static long getTodayStart() {
        return seconds(dayStart());
    }

    /** 今天 23:59:59, 秒 */
    public static long getTodayEnd() {
        Calendar calendar = dayStart();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return seconds(calendar) - 1;
    }

    /** 本月第一天 00:00:00, 秒 */
    public static long getMonthFirstDay() {
        Calendar calendar = dayStart();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return seconds(calendar);
    }

    /** 本月最后一天 23:59:59, 秒 */
    public static long getMonthLastDay() {
        Calendar calendar = dayStart();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        return seconds(calendar) - 1;
    }

    /** 今年 1 月 1 日 00:00:00, 秒 */
    public static long getYearFirstDay() {
        Calendar calendar = dayStart();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return seconds(calendar);
    }

    /** 今年 12 月 31 日 23:59:59, 秒 */
    public static long getYearEndDay() {
        Calendar calendar = dayStart();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.YEAR, 1);
        return seconds(calendar) - 1;
    }

    /**
     * UTC time text (e.g. "2019-08-09T16:00:00Z") to the weekday in the device's zone, "周五"
     */
    public static String utcStringToWeek(String utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utcStringToDefaultLong(utc));
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * UTC time text to the format, in the device's zone
     */
    public static String utcStringToDefaultString(String utc, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(utcStringToDefaultLong(utc)));
    }

    /**
     * UTC time text to epoch milliseconds (0 if it does not parse)
     */
    public static long utcStringToDefaultLong(String utc) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // 只读到秒: a fraction and the trailing "Z" are left unread
            return utcFormat.parse(utc).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * UTC time text to the format in China Standard Time (UTC+8)
     */
    public static String utcToCst(String utc, String format) {
        SimpleDateFormat cstFormat = new SimpleDateFormat(format, Locale.getDefault());
        cstFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return cstFormat.format(new Date(utcStringToDefaultLong(utc)));
    }

    private static long toMillis(long timeStamp) {
        return Math.abs(timeStamp) < SECONDS_LIMIT ? timeStamp * 1000L : timeStamp;
    }

    private static Calendar dayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static long seconds(Calendar calendar) {
        return calendar.getTimeInMillis() / 1000;
    }
}
