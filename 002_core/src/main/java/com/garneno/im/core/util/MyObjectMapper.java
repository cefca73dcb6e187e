/*
 * An ObjectMapper preset for JSON: null properties are omitted, unknown incoming properties and
 * empty beans do not fail, raw control characters inside strings are accepted, names use
 * lowerCamelCase, and java.util.Date values use "yyyy-MM-dd HH:mm:ss" text. All settings are
 * applied once in the constructor.
 */
package com.garneno.im.core.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.text.SimpleDateFormat;

public class MyObjectMapper extends ObjectMapper {

    private static final long serialVersionUID = 4402127997078513582L;

    public MyObjectMapper() {
        //设置转换类型和转换标准
        this.setSerializationInclusion(JsonInclude.Include.NON_NULL);//排除null值
        this.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS,true);//允许特殊字符

        this.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);//序列化空对象时不抛出异常
        this.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);//忽略在json字符串中存在，但是在java对象中不对应属性的异常
        //设置命名策略为小驼峰命名
        this.setPropertyNamingStrategy(PropertyNamingStrategy.LOWER_CAMEL_CASE);
        //设置日期格式
        this.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }
}
