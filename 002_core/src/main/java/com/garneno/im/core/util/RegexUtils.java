package com.garneno.im.core.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具: 消息内容中的文件、图片、视频、文字, 以及留言模板的 ${key} 占位符.
 */
public class RegexUtils {

    /**
     * A file message: the hidden img carrying data-filename; group 1 is the file URL (its src).
     */
    public static final Pattern FILE_MSG_PATTERN = Pattern.compile(
            "<img\\s+style\\s*=\\s*\"display\\s*:\\s*none;\"\\s+data-filename\\s*=\\s*\"[^\"]*\"\\s+src\\s*=\\s*\"([^\"]+)\"[^>]*>",
            Pattern.CASE_INSENSITIVE);

    /**
     * A whole img tag; group 1 is its src.
     */
    public static final Pattern IMG_REGEX_PATTERN = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", Pattern.CASE_INSENSITIVE);

    /**
     * A video tag; group 1 is its src.
     */
    public static final Pattern VIDEO_REGEX_PATTERN = Pattern.compile("<video[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", Pattern.CASE_INSENSITIVE);

    /**
     * A paragraph; group 1 is its inner text.
     */
    public static final Pattern WORD_REGEX_PATTERN = Pattern.compile("<p[^>]*>([\\s\\S]*?)</p>", Pattern.CASE_INSENSITIVE);

    /**
     * A template placeholder ${key}; group 1 is the key.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{([^{}]+)}");

    private static final Pattern DIGIT_PATTERN = Pattern.compile("-?\\d{1,18}");

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private RegexUtils() {
    }

    /**
     * Whole text is an integer that fits in a long, e.g. "-42".
     */
    public static boolean checkDigit(String str) {
        return str != null && DIGIT_PATTERN.matcher(str).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isExistPlaceholder(String content) {
        return content != null && PLACEHOLDER_PATTERN.matcher(content).find();
    }

    /**
     * Renames each placeholder whose key is in the map, ${key} becoming ${map value}; other
     * placeholders stay as they are.
     */
    public static String convertPlaceholderForParamId(String content, Map<String, String> keyMap) {
        return replacePlaceholders(content, keyMap, true);
    }

    /**
     * Fills each placeholder with its value from the map; one with no value becomes "".
     */
    public static String convertPlaceholderForContent(String content, Map<String, String> valueMap) {
        return replacePlaceholders(content, valueMap, false);
    }

    private static String replacePlaceholders(String content, Map<String, String> map, boolean keepPlaceholder) {
        if (content == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String value = map == null ? null : map.get(matcher.group(1));
            String replacement;
            if (keepPlaceholder) {
                replacement = value == null ? matcher.group() : "${" + value + "}";
            } else {
                replacement = value == null ? "" : value;
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
