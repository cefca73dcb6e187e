package com.garneno.im.core.util;

import com.garneno.im.core.common.exception.BizException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * 日期工具: 格式化、解析、加减与各统计周期的起止时间, 都按系统默认时区.
 */
public class DateUtil {

    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats a duration in milliseconds as HH:mm:ss (read in GMT, so it is a plain duration under
     * a day), e.g. 12630000 gives 03:30:30.
     */
    public static final FastDateFormat timeFormatter = FastDateFormat.getInstance("HH:mm:ss", TimeZone.getTimeZone("GMT"));

    private DateUtil() {
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDatetime(Date date) {
        return formatDate(date, DATETIME_PATTERN);
    }

    /**
     * Parses the text with the pattern, or returns null when it is blank or does not parse.
     */
    public static Date getDate(String text, String pattern) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            return string2Date(text, pattern);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" text to a Date, null when it does not parse.
     */
    public static Date getDateTime(String text) {
        return getDate(text, DATETIME_PATTERN);
    }

    /**
     * Strict parse: the whole text must match the pattern.
     */
    public static Date string2Date(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format.parse(text);
    }

    /**
     * Blank is allowed; anything else must be a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" date.
     */
    public static void assertIsDateStr(String text) {
        if (StringUtils.isBlank(text)) {
            return;
        }
        if (text.length() != DATETIME_PATTERN.length() && text.length() != 10
                || getDate(text, text.length() == 10 ? "yyyy-MM-dd" : DATETIME_PATTERN) == null) {
            throw new BizException("日期格式错误: " + text);
        }
    }

    public static Date asDate(LocalDateTime localDateTime) {
        return localDateTime == null ? null : Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static LocalDateTime asLocalDateTime(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    public static LocalDateTime getLocalDateTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /**
     * Start (00:00) of the day of the given time.
     */
    public static Date getDayStart(LocalDateTime localDateTime) {
        return asDate(localDateTime.toLocalDate().atStartOfDay());
    }

    public static Date addMonth(Date date, int amount) {
        return DateUtils.addMonths(date, amount);
    }

    public static Date addDay(Date date, int amount) {
        return DateUtils.addDays(date, amount);
    }

    public static Date addHour(Date date, int amount) {
        return DateUtils.addHours(date, amount);
    }

    public static Date addMinute(Date date, int amount) {
        return DateUtils.addMinutes(date, amount);
    }

    public static Date addSecond(Date date, int amount) {
        return DateUtils.addSeconds(date, amount);
    }

    public static Date addMilliSecond(Date date, int amount) {
        return DateUtils.addMilliseconds(date, amount);
    }

    /**
     * A calendar with every field cleared: 1970-01-01 00:00:00.000 local time. Callers use its
     * time as the "no value" mark.
     */
    public static Calendar getClearCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        return calendar;
    }

    /**
     * Start (00:00:00.000) of the calendar's day; the calendar itself is left unchanged.
     */
    public static Date getStartTime(Calendar calendar) {
        return DateUtils.truncate(calendar, Calendar.DAY_OF_MONTH).getTime();
    }

    /**
     * End (23:59:59.999) of the calendar's day; the calendar itself is left unchanged.
     */
    public static Date getEndTime(Calendar calendar) {
        return getEndTimeForDate(calendar.getTime());
    }

    /**
     * Start of the date's day as "yyyy-MM-dd 00:00:00".
     */
    public static String getStartTime(Date date) {
        return formatDatetime(getStartTimeForDate(date));
    }

    public static Date getStartTimeForDate(Date date) {
        return DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
    }

    public static Date getEndTimeForDate(Date date) {
        return addMilliSecond(addDay(getStartTimeForDate(date), 1), -1);
    }

    /**
     * Monday 00:00 of the date's week.
     */
    public static Date getFirstDayForWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(getStartTimeForDate(date));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    /**
     * The 1st of the date's month, 00:00.
     */
    public static Date getFirstDayForMonth(Date date) {
        return DateUtils.truncate(date, Calendar.MONTH);
    }

    /**
     * Epoch milliseconds of the same moment six months before the date.
     */
    public static long getHalfYearTime(Date date) {
        return addMonth(date, -6).getTime();
    }

    /**
     * Seconds from now to the start of the day {@code days} days ahead, e.g. 1 gives the seconds
     * left until midnight tonight.
     */
    public static long getSurplusSeconds(int days) {
        LocalDateTime target = LocalDate.now().plusDays(days).atStartOfDay();
        return (asDate(target).getTime() - System.currentTimeMillis()) / 1000;
    }

    /**
     * Seconds left until the next midnight.
     */
    public static long getToNextDayBeginSecond() {
        return getSurplusSeconds(1);
    }

    /**
     * Seconds left in the current day, so a value cached with it lives until midnight.
     */
    public static long getSeconds() {
        return getToNextDayBeginSecond();
    }

    /**
     * Formats a duration given in whole seconds as HH:mm:ss, hours not capped at 24, e.g. 330 gives
     * 00:05:30.
     */
    public static String getTimeByMs(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
