package com.garneno.im.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * 日期工具: 当前时间、今天与上月的起止、版本失效时间等.
 */
public class DateUtils {

    private static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * End time given to a version that is in force: 9999-12-31 23:59:59 local time, in epoch
     * milliseconds. Ending a version sets its end time to the moment it ends.
     */
    private static final long VERSION_END_TIME = DateUtil.asDate(LocalDateTime.of(9999, 12, 31, 23, 59, 59)).getTime();

    private DateUtils() {
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        return format(new Date());
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static String format(Date date) {
        return format(date, DATETIME_PATTERN);
    }

    public static String format(Date date, String pattern) {
        return DateUtil.formatDate(date, pattern);
    }

    /**
     * Text in the pattern to a Date; text that does not parse throws IllegalArgumentException.
     */
    public static Date parserDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式错误: " + text, e);
        }
    }

    /**
     * Epoch milliseconds to text in the pattern; null gives null.
     */
    public static String transferLongToDate(String pattern, Long millis) {
        return millis == null ? null : format(new Date(millis), pattern);
    }

    /**
     * Today 00:00:00.000.
     */
    public static Date getDayBegin() {
        return DateUtil.asDate(LocalDate.now().atStartOfDay());
    }

    /**
     * Today 23:59:59.999.
     */
    public static Date getDayEnd() {
        return DateUtil.getEndTimeForDate(new Date());
    }

    /**
     * The 1st of last month, 00:00:00.000.
     */
    public static Date getNearMonthBegin() {
        return DateUtil.asDate(LocalDate.now().minusMonths(1).withDayOfMonth(1).atStartOfDay());
    }

    /**
     * The last day of last month, 23:59:59.999.
     */
    public static Date getNearMonthEnd() {
        return DateUtil.addMilliSecond(DateUtil.asDate(LocalDate.now().withDayOfMonth(1).atStartOfDay()), -1);
    }

    public static long getVersionEndTime() {
        return VERSION_END_TIME;
    }
}
