/*
 * Labels how long a work order has been in handling, using codes 0 to 4 that run from normal up to
 * over 72 hours. A static block indexes the constants by code when the class loads. getNameByCode
 * reads that index, while queryByName scans the names one by one, ignoring case. Neither lookup
 * throws on a miss: one returns an empty string and the other returns -1.
 */
package com.garneno.im.core.enums.workorder.handletime;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 工单处理时间标签
 */
public enum WorkorderHandleTimeFlagEnum {

    normal(0,"正常"),
    GREATER_THAN_OR_EQUAL_TO_4_HOURS(1,"超过4小时"),
    GREATER_THAN_OR_EQUAL_TO_24_HOURS(2,"超过24小时"),
    GREATER_THAN_OR_EQUAL_TO_48_HOURS(3,"超过48小时"),
    GREATER_THAN_OR_EQUAL_TO_72_HOURS(4,"超过72小时"),
    ;

    /**
     * 标签编码
     */
    private int code;

    /**
     * 标签名称
     */
    private String name;

    /**
     * Both maps are filled once by the static block. enumMaps backs getNameByCode, and the public
     * maps holds the same codes mapped straight to names.
     */
    private static Map<Integer, WorkorderHandleTimeFlagEnum> enumMaps = new HashMap<>();
    public static Map<Integer, String> maps = new HashMap<>();

    static {
        for (WorkorderHandleTimeFlagEnum e : WorkorderHandleTimeFlagEnum.values()) {
            enumMaps.put(e.getCode(), e);
            maps.put(e.getCode(), e.getName());
        }
    }

    /**
     * 构造方法
     * @param code 编码
     * @param name 名称
     */
    WorkorderHandleTimeFlagEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 根据编码获取名称
     */
    public static String getNameByCode(int code) {
        WorkorderHandleTimeFlagEnum enumValue = enumMaps.get(code);
        // An unmapped code, such as 5 or -1, returns an empty string.
        return enumValue != null ? enumValue.getName() : "";
    }

    /**
     * 根据名称获取code编码
     * @param name 状态名称
     * @return code编码
     */
    public static int queryByName(String name){
        if(StringUtils.isNotBlank(name)){
            // The first name that matches ignoring case wins; for example, 超过24小时 returns 2.
            for (WorkorderHandleTimeFlagEnum workorderTimeout72HourEnum : WorkorderHandleTimeFlagEnum.values()) {
                if( name.equalsIgnoreCase( workorderTimeout72HourEnum.getName()) ){
                    return workorderTimeout72HourEnum.code;
                }
            }
        }
        // Returned for a blank or unmatched name, since -1 is not among the codes 0 to 4.
        return -1;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

}
