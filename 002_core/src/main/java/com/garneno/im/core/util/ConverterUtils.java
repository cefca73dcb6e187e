package com.garneno.im.core.util;

import com.garneno.im.core.entity.setting.ImDictionary;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类型转换工具.
 */
public class ConverterUtils {

    private ConverterUtils() {
    }

    /**
     * Text to int; null, blank or non-numeric text gives 0.
     */
    public static int toInt(String str) {
        return NumberUtil.getInteger(str);
    }

    public static int toInt(Object value) {
        return NumberUtil.getInteger(value);
    }

    /**
     * Narrows a long to int; a value outside the int range throws ArithmeticException.
     */
    public static int toInt(long value) {
        return Math.toIntExact(value);
    }

    public static long toLong(String str) {
        return NumberUtil.getLong(str);
    }

    /**
     * Names of the object's own instance fields, in declaration order.
     */
    public static List<String> getFiledName(Object object) {
        List<String> names = new ArrayList<>();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                names.add(field.getName());
            }
        }
        return names;
    }

    /**
     * dicKey to dicVal; on a repeated key the last entry wins.
     */
    public static Map<String, String> trancDicListToMap(List<ImDictionary> list) {
        Map<String, String> map = new LinkedHashMap<>();
        list.forEach(dictionary -> map.put(dictionary.getDicKey(), dictionary.getDicVal()));
        return map;
    }
}
