/*
 * Marks work orders as new (1) or old (0). It is built like StatusEnum, with a private map from
 * key to constant and a public map from key to label, both filled in a static block.
 */
package com.garneno.im.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum WorkorderTypeFlagEnum {

    NEW(1,"新工单"),OLD(0,"老工单");

    private WorkorderTypeFlagEnum(int key,String value){
        this.key = key;
        this.value = value;
    }

    private int key;
    private String value;
    private static Map<Integer,WorkorderTypeFlagEnum> enumMaps = new HashMap<>();
    public static Map<Integer,String> maps = new HashMap<>();

    static {
        for(WorkorderTypeFlagEnum statusEnum : WorkorderTypeFlagEnum.values()){
            enumMaps.put(statusEnum.getKey(),statusEnum);
            maps.put(statusEnum.getKey(),statusEnum.getValue());
        }
    }

    /**
     * Keys other than 0 and 1 make enumMaps.get return null, so this throws NullPointerException.
     * Checking maps.containsKey first avoids this.
     */
    public static String getValueByKey(int key){
        return enumMaps.get(key).getValue();
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
