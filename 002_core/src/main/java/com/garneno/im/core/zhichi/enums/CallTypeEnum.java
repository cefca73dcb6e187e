/*
 * Enumerates call types coded 1 to 3 and resolves a code to its constant or its display name by
 * scanning values(). A null code, or one outside 1 to 3, returns null.
 */
package com.garneno.im.core.zhichi.enums;

import java.util.Objects;

public enum CallTypeEnum {
    INTERNAL(1,"内部通话"),
    INCOMING(2,"呼入"),
    OUTBOUND(3,"外呼");

    Integer code;
    String name;

    CallTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * The codes are distinct, so declaration order does not change the result. For example,
     * queryByCode(2) returns INCOMING and queryByCode(4) returns null.
     */
    public static CallTypeEnum queryByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (CallTypeEnum callTypeEnum : CallTypeEnum.values()) {
                if (callTypeEnum.getCode().equals(code)) {
                    return callTypeEnum;
                }
            }
        }
        return null;
    }

    /**
     * Yields the name of the matched constant, or null for null or unknown input.
     */
    public static String queryNameByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (CallTypeEnum callTypeEnum : CallTypeEnum.values()) {
                if (callTypeEnum.getCode().equals(code)) {
                    return callTypeEnum.getName();
                }
            }
        }
        return null;
    }
}
