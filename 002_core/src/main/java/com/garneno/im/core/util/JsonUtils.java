/*
 * Thin static wrappers that turn objects into JSON text and parse JSON back into a given class,
 * using fastjson's default settings.
 */
package com.garneno.im.core.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换 (fastjson): null 字段不输出.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
