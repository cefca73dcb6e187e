/*
 * Maps the yes/no flag for the first-message reply state (key 1 = NO, key 2 = YES) to its text.
 * enumMaps backs getValueByKey, and the public maps holds the same key-to-text pairs.
 */
package com.garneno.im.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum  FirstMessageReplyStateEnum {

    NO(1, "否"),
    YES(2, "是"),
    ;

    FirstMessageReplyStateEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    private static Map<Integer, FirstMessageReplyStateEnum> enumMaps = new HashMap<>();
    static {
        for (FirstMessageReplyStateEnum e : FirstMessageReplyStateEnum.values()) {
            FirstMessageReplyStateEnum.enumMaps.put(e.getKey(), e);
        }
    }

    public static String getValueByKey(int key) {
        // The argument must be 1 or 2; for any other key the map returns null and the chained
        // getValue call throws NullPointerException.
        return enumMaps.get(key).getValue();
    }

    /**
     * Populated in the next static block, after enumMaps.
     */
    public static Map<Integer, String> maps = new HashMap<>();
    static {
        for (FirstMessageReplyStateEnum e : FirstMessageReplyStateEnum.values()) {
            FirstMessageReplyStateEnum.maps.put(e.getKey(), e.getValue());
        }
    }
}
