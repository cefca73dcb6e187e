package com.garneno.im.core.util;

import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * LocalDateTime 与毫秒时间戳的转换.
 */
public class LocaleDateTimeUtils {

    private LocaleDateTimeUtils() {
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Epoch milliseconds of the local date-time in the system zone.
     */
    public static long localDateToLongTime(LocalDateTime localDateTime) {
        return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
