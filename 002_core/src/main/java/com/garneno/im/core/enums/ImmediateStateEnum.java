/*
 * Maps the yes/no immediate-service flag between its stored key (1 for no, 2 for yes) and its
 * label. One loop at class load fills both a private key-to-constant map and a public key-to-label
 * map.
 */
package com.garneno.im.core.enums;

import java.util.HashMap;
import java.util.Map;

/**
 *          <p>
 *          立即服务状态枚举
 *          </p>
 */
public enum ImmediateStateEnum {
    NO(1, "否"),
    YES(2, "是");

    private int key;
    private String value;

    private static Map<Integer, ImmediateStateEnum> enumMaps;
    /**
     * This holds key to label directly. It is filled in the same loop as enumMaps, so the two
     * always share the same keys.
     */
    public static Map<Integer, String> maps;

    static {
        enumMaps = new HashMap<>();
        maps = new HashMap<>();
        for (ImmediateStateEnum enums : ImmediateStateEnum.values()) {
            enumMaps.put(enums.getKey(), enums);
            maps.put(enums.getKey(), enums.getValue());
        }
    }

    ImmediateStateEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getValueByKey(int key) {
        // An unknown key such as 0 finds no entry, so getValue runs on null and a
        // NullPointerException is thrown instead of null being returned.
        return enumMaps.get(key).getValue();
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
