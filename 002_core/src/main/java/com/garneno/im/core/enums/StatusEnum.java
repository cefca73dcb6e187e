/*
 * Maps the enabled (1) and disabled (0) flags to labels. A static block fills one map from key to
 * constant and a public map from key to label.
 */
package com.garneno.im.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum StatusEnum {

    ENABLE(1,"启用"),
    DISABLE(0,"禁用");

    private StatusEnum(int key,String value){
        this.key = key;
        this.value = value;
    }

    private int key;
    private String value;
    private static Map<Integer,StatusEnum> enumMaps = new HashMap<>();
    public static Map<Integer,String> maps = new HashMap<>();

    static {
        for(StatusEnum statusEnum : StatusEnum.values()){
            enumMaps.put(statusEnum.getKey(),statusEnum);
            maps.put(statusEnum.getKey(),statusEnum.getValue());
        }
    }

    /**
     * An unknown key makes enumMaps.get return null, so this throws NullPointerException. Callers
     * can use containStatus first. getValueByKey(0) returns "禁用".
     */
    public static String getValueByKey(int key){
        return enumMaps.get(key).getValue();
    }


    /**
     * Checks against the public maps, which callers can modify.
     */
    public static Boolean containStatus(int key){
        return maps.containsKey(key);
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
