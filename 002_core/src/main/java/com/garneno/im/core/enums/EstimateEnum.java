/*
 * Maps satisfaction ratings from 5 (highest) down to 1 to names, with 0 meaning no rating is
 * needed. getNameByCode scans the constants, and estimateMap offers the same code-to-name pairs as
 * a map.
 */
package com.garneno.im.core.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public enum EstimateEnum {
    VERY_WELL(5, "非常满意"),
    WELL(4, "满意"),
    JUST(3, "一般"),
    UNSATISFY(2, "不满意"),
    VERY_POOR(1, "非常不满意"),
    DEFAULT(0, "无需评价"),
    ;

    private int code;
    private String name;

    EstimateEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null both for a null code and for a code outside 0 to 5.
     */
    public static String getNameByCode(Integer code) {
        if(Objects.nonNull(code)) {
            for (EstimateEnum estimateEnum : values()) {
                if(code.equals(estimateEnum.getCode())){
                    return estimateEnum.getName();
                }
            }
        }
        return null;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Filled once by the following static block; HashMap gives no ordering, so callers that need
     * rating order must sort the keys.
     */
    public static Map<Integer, String> estimateMap = new HashMap<>();
    static {
        for (EstimateEnum state : EstimateEnum.values()) {
            estimateMap.put(state.getCode(), state.getName());
        }
    }
}
