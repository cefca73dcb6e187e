/*
 * Converts text, boxed integers or arbitrary objects to int or long, trimming text first and
 * falling back to a default instead of throwing.
 */
package com.garneno.im.core.util;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 数字转换工具: 转换失败时返回默认值 (未给出时为 0).
 */
public class NumberUtil {

    private NumberUtil() {
    }

    public static int getInteger(String str) {
        // Trimming lets " 42 " parse as 42; text too large for an int, such as "3000000000", gives
        // 0.
        return NumberUtils.toInt(str == null ? null : str.trim(), 0);
    }

    public static int getInteger(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int getInteger(Object value) {
        return getInteger(value, 0);
    }

    /**
     * A Number gives its int value; anything else is parsed from its text.
     */
    public static int getInteger(Object value, int defaultValue) {
        if (value instanceof Number) {
            // Numbers are narrowed without rounding: 3.9 gives 3, and a Long outside the int range
            // wraps around.
            return ((Number) value).intValue();
        }
        return value == null ? defaultValue : NumberUtils.toInt(value.toString().trim(), defaultValue);
    }

    public static long getLong(String str) {
        return getLong(str, 0L);
    }

    public static long getLong(String str, long defaultValue) {
        return NumberUtils.toLong(str == null ? null : str.trim(), defaultValue);
    }
}
