/*
 * Copies bean data in one of two ways. A cglib BeanCopier copies the properties whose names and
 * types match. A fastjson round trip serialises the source to a JSON string and parses it into the
 * target type or into a map.
 */
package com.garneno.im.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.cglib.beans.BeanCopier;
import org.springframework.util.CollectionUtils;

public class ImBeanUtils {
    public static void copyProperties(Object source, Object target) {
        BeanCopier beanCopier = BeanCopier.create(source.getClass(), target.getClass(), false);
        beanCopier.copy(source, target, null);
    }

    public static <R> R copyPropertiesByFastJSON(Object source, TypeReference<R> type) {
        return JSON.parseObject(JSON.toJSONString(source), type);
    }

    public static <T, R> List<R> copyListPropertiesByFastJSON(List<T> sources, TypeReference<R> type) {
        if (!CollectionUtils.isEmpty(sources)) {
            return sources.stream().map(o -> copyPropertiesByFastJSON(o, type)).collect(Collectors.toList());
        } else {
            // A null or empty source list returns the shared immutable empty list, so callers must
            // not add to it.
            return Collections.EMPTY_LIST;
        }
    }

    public static <T> Map<String, Object> beanToMap(T t) {
        return JSON.parseObject(JSON.toJSONString(t));
    }

    public static <T> T mapToBean(Map map, Class<T> target) {
        return JSON.parseObject(JSON.toJSONString(map), target);
    }

}
