/*
 * Gson serializer that writes each Date as one JSON string in yyyy-MM-dd HH:mm:ss form, with the
 * formatting done by DateUtil.
 */
package com.garneno.im.core.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.garneno.im.core.util.DateUtil;

import java.lang.reflect.Type;
import java.util.Date;

public class DateAdapter implements JsonSerializer<Date> {
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // HH is the 24-hour clock, and the pattern stops at seconds, so milliseconds are not
        // written.
        return new JsonPrimitive(DateUtil.formatDate(src, "yyyy-MM-dd HH:mm:ss"));
    }
}
