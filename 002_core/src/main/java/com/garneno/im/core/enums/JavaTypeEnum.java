/*
 * Pairs each primitive Java type name with a numeric id (8, 32, 64 or 128). One loop at class load
 * fills a private id-to-constant map and a public id-to-name map, and get turns an id into the
 * type name.
 */
package com.garneno.im.core.enums;

import java.util.HashMap;
import java.util.Map;

/**
 *          <p>
 *          字段数据类型枚举
 *          </p>
 */
public enum JavaTypeEnum {
    CHAR(8, "char"),
    INTEGER(32, "int"),
    LONG(64, "long"),
    DOUBLE(128, "double");

    private int id;
    private String value;

    private static Map<Integer, JavaTypeEnum> enumMaps;
    public static Map<Integer, String> maps;

    static {
        enumMaps = new HashMap<>();
        maps = new HashMap<>();
        for (JavaTypeEnum enums : JavaTypeEnum.values()) {
            enumMaps.put(enums.getId(), enums);
            maps.put(enums.getId(), enums.getValue());
        }
    }

    JavaTypeEnum(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public static String get(int id) {
        // get(32) yields "int". An id with no entry, such as 16, makes getValue run on null and
        // throws NullPointerException.
        return enumMaps.get(id).getValue();
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }
}
