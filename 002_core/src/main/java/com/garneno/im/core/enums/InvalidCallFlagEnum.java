/*
 * Yes/no flag for an invalid call, 0 no and 1 yes. getNameByCode maps a stored code back to its
 * label.
 */
package com.garneno.im.core.enums;

/**
 * 无效通话标识
 */
public enum InvalidCallFlagEnum {

    NO(0, "否"),
    YES(1, "是");

    private final Integer code;
    private final String name;

    InvalidCallFlagEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 按编码取名称；code 为空或没有对应的常量时返回 null。
     */
    public static String getNameByCode(Integer code) {
        for (InvalidCallFlagEnum e : values()) {
            // A null or unknown code such as 5 matches no constant and falls through to null.
            if (e.code.equals(code)) {
                return e.name;
            }
        }
        return null;
    }
}
