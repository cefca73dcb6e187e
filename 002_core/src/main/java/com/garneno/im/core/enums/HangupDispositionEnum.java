/*
 * Which side ended a call, coded 1 to 3, with getNameByCode to map a stored code back to its name.
 */
package com.garneno.im.core.enums;

/**
 * 挂断方
 */
public enum HangupDispositionEnum {

    OTHER(1, "其他"),
    SEAT(2, "座席侧"),
    CUSTOMER(3, "客户侧");

    private final Integer code;
    private final String name;

    HangupDispositionEnum(Integer code, String name) {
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
        for (HangupDispositionEnum e : values()) {
            // equals runs on the constant's own non-null code, so a null argument matches nothing
            // and returns null instead of throwing. For example, getNameByCode(2) returns the
            // seat-side name.
            if (e.code.equals(code)) {
                return e.name;
            }
        }
        return null;
    }
}
