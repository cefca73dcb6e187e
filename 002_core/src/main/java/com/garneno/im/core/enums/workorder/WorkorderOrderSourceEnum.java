/*
 * Maps the work order source codes 1 to 4 to their display names. A static block fills two
 * code-keyed maps from the constants when the class loads, and getValueByKey reads the private
 * one.
 */
package com.garneno.im.core.enums.workorder;

import java.util.HashMap;
import java.util.Map;

public enum WorkorderOrderSourceEnum {

    WORKORDER(1, "工单"),
    CALL(2, "通话"),
    SESSION(3, "会话"),

    ZYYKF(4, "中移云")
    ;

    /**
     * 工单来源类型：值 1-工单，2-通话，3-会话，4-中移云
     */
    private int key;

    /**
     * 工单来源类型Name
     */
    private String value;

    /**
     * Private index from code to constant, filled by the static block below; if two constants
     * shared a key, the later one would overwrite the earlier.
     */
    private static Map<Integer, WorkorderOrderSourceEnum> enumMaps = new HashMap<>();
    public static Map<Integer, String> maps = new HashMap<>();

    static {
        for (WorkorderOrderSourceEnum e : WorkorderOrderSourceEnum.values()) {
            enumMaps.put(e.getKey(), e);
            maps.put(e.getKey(), e.getValue());
        }
    }

    WorkorderOrderSourceEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 根据key获取值
     */
    public static String getValueByKey(int key) {
        WorkorderOrderSourceEnum enumValue = enumMaps.get(key);
        // An unknown key, such as 5, finds no entry and gives an empty string instead of null.
        return enumValue != null ? enumValue.getValue() : "";
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
