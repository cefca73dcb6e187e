/*
 * Converts between daily seconds-first cron expressions and "HH:mm" times of day, checking the
 * time against an optional start, end and minute step. convertDayValue takes a cron string, or
 * JSON bytes holding it under "cron". It returns the time only when the expression fires at a
 * fixed hour and minute every day. toCronPattern builds such an expression from a time, and both
 * return null when the time falls outside the window or off the step grid. isOpen reads the same
 * JSON and reports whether its "disabled" flag is not set to true.
 */
package com.garneno.im.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class JobCronPatternUtil {
    public static String convertDayValue(byte[] data, String start, String end, String step) {
        if (data == null) {
            return null;
        }
        // Bytes are decoded with the platform default charset; a missing "cron" field passes null
        // on to the String overload.
        String config = new String(data);
        if (StringUtil.isEmpty(config)) {
            return null;
        }
        JSONObject jo = JSON.parseObject(config);
        return convertDayValue(jo.getString("cron"), start, end, step);
    }

    public static String convertDayValue(String cron, String start, String end, String step) {
        if (StringUtil.isEmpty(cron)) {
            return null;
        }
//        0 0 11 * * ?
//        秒 分 时 日 月 周 年
        cron = cron.trim();
        // Runs of spaces are collapsed so that "0  30 9 * * ?" still splits into six fields.
        cron = cron.replaceAll(" +", " ");
        String[] patts = cron.split(" ");
        if (patts.length < 6 || patts.length > 7) {
            return null;
        }
        if (patts.length == 7 && !"*".equals(patts[6])) {
            return null;
        }
        if (!"*".equals(patts[4])) {
            return null;
        }
        // Exactly one of day-of-month and day-of-week must be "?" with the other "*"; "1 ... ?" or
        // "* ... MON" return null because the time would not recur every day.
        if (!("*".equals(patts[3]) && "?".equals(patts[5])
                || "?".equals(patts[3]) && "*".equals(patts[5]))) {
            return null;
        }
        if (!"0".equals(patts[0])) {
            return null;
        }
        if ("*".equals(patts[1]) || "*".equals(patts[2])) {
            return null;
        }
        // Field 2 is the hour and field 1 the minute; LocalTime.of throws DateTimeException for an
        // hour above 23 or a minute above 59.
        LocalTime time = LocalTime.of(NumberUtil.getInteger(patts[2]), NumberUtil.getInteger(patts[1]));

        if (StringUtil.isNotEmpty(start) && start.contains(":")) {
            String[] ss = start.split(":");
            LocalTime st = LocalTime.of(NumberUtil.getInteger(ss[0]), NumberUtil.getInteger(ss[1]));
            // The window is inclusive: a start equal to the time passes, since only isAfter
            // rejects.
            if (st.isAfter(time)) {
                return null;
            }
            if (StringUtil.isNotEmpty(step)) {
                int stepMin = NumberUtil.getInteger(step);
                if (stepMin > 0) {
                    // Example: start 08:00, step 30, time 09:30 gives 90 minutes, 90 % 30 = 0,
                    // accepted; 09:45 gives 105 % 30 = 15, null. A step of 0 or less skips the
                    // check.
                    long mins = ChronoUnit.MINUTES.between(st, time);
                    if (mins % stepMin != 0) {
                        return null;
                    }
                }
            }
        }

        if (StringUtil.isNotEmpty(end) && end.contains(":")) {
            String[] es = end.split(":");
            LocalTime et = LocalTime.of(NumberUtil.getInteger(es[0]), NumberUtil.getInteger(es[1]));
            if (et.isBefore(time)) {
                return null;
            }
        }
        // HH pads the hour, so "0 30 9 * * ?" returns "09:30".
        return time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    public static boolean isOpen(byte[] data) {
        if (data == null) {
            return false;
        }
        String config = new String(data);
        if (StringUtil.isEmpty(config)) {
            return false;
        }
        JSONObject jo = JSON.parseObject(config);
        if (jo.containsKey("disabled")) {
            Boolean b = jo.getBoolean("disabled");
            if (b != null && b) {
                // Reached only when disabled is true, so this returns false; a false or null flag,
                // or none at all, ends at true.
                return !b;
            }
        }
        return true;
    }

    public static String toCronPattern(String pattern, String start, String end, String step) {
        if (StringUtil.isEmpty(pattern) || !pattern.contains(":")) {
            return null;
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("HH:mm");
        // HH:mm requires two-digit hour and minute, so malformed input throws
        // DateTimeParseException instead of returning null; start and end are parsed the same way.
        LocalTime time = LocalTime.parse(pattern, df);
        if (StringUtil.isNotEmpty(start) && start.contains(":")) {
            LocalTime st = LocalTime.parse(start, df);
            if (st.isAfter(time)) {
                return null;
            }
            if (StringUtil.isNotEmpty(step)) {
                int stepMin = NumberUtil.getInteger(step);
                if (stepMin > 0) {
                    long mins = ChronoUnit.MINUTES.between(st, time);
                    if (mins % stepMin != 0) {
                        return null;
                    }
                }
            }
        }

        if (StringUtil.isNotEmpty(end) && end.contains(":")) {
            LocalTime et = LocalTime.parse(end, df);
            if (et.isBefore(time)) {
                return null;
            }
        }

        // Minute and hour are appended as plain ints, so 09:05 becomes "0 5 9 * * ?", which passes
        // convertDayValue's field checks.
        StringBuilder sb = new StringBuilder();
        sb.append("0").append(" ")
                .append(time.getMinute()).append(" ")
                .append(time.getHour())
                .append(" * * ?");
        return sb.toString();
    }

    public static void main(String[] args) {
        String pattern = "9:30";
        toCronPattern(pattern, null, null, null);
    }
}
