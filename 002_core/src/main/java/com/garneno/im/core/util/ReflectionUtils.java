package com.garneno.im.core.util;

import java.lang.reflect.Field;

/**
 * 反射读取字段.
 */
public class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Value of the named field, declared on the object's class or a superclass, read directly
     * (no getter). An unknown field throws IllegalArgumentException.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Field field = org.springframework.util.ReflectionUtils.findField(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on [" + object.getClass().getName() + "]");
        }
        org.springframework.util.ReflectionUtils.makeAccessible(field);
        return org.springframework.util.ReflectionUtils.getField(field, object);
    }
}
