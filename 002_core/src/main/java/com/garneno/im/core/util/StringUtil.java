package com.garneno.im.core.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具.
 */
public class StringUtil {

    /**
     * A Velocity reference: $name, ${name}, $!name or $!{name}.
     */
    private static final Pattern VELOCITY_REFERENCE = Pattern.compile("\\$(!?)(?:\\{([A-Za-z][\\w-]*)\\}|([A-Za-z][\\w-]*))");

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Splits on the regular expression; null or empty text gives an empty array.
     */
    public static String[] splitStringToString(String str, String regex) {
        return isEmpty(str) ? new String[0] : str.split(regex);
    }

    /**
     * Cell text for an export column; the style code picks the handling, and every code in use
     * writes the value as it is, with null as "".
     */
    public static String formatCellValue(String value, int style) {
        return value == null ? "" : value;
    }

    /**
     * A duration in seconds as HH:mm:ss, e.g. 3725 gives 01:02:05.
     */
    public static String formatSecondsTime(Long seconds) {
        return seconds == null ? null : DateUtil.getTimeByMs(seconds);
    }

    /**
     * Renders the references of a Velocity template from the map: $name and ${name} take the
     * value's text; a reference with no value stays as written, and the quiet form $!name
     * becomes "". Null template gives null.
     */
    public static String parseVelocityTemplate(String template, Map<String, ?> data) {
        if (template == null) {
            return null;
        }
        Matcher matcher = VELOCITY_REFERENCE.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            Object value = data == null ? null : data.get(name);
            String replacement = value != null ? String.valueOf(value) : matcher.group(1).isEmpty() ? matcher.group() : "";
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
