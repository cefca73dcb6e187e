/*
 * Translates numeric call-result codes into constants with display names. The codes run 4 to 8 and
 * then jump to 21 and 22. Both lookups walk values() and return null for null or unknown input, so
 * passing 9 or 20 gives null rather than an exception.
 */
package com.garneno.im.core.zhichi.enums;

import java.util.Objects;

public enum CallResultEnum {

    SEAT_SIDE_NOT_FOUND(4, "未找到座席侧"),
    CUSTOMER_SPEED_HANG(5, "客户速挂"),
    SEAT_SIDE_NOT_ANSWER(6, "座席侧未接听"),
    CUSTOMER_NOT_ANSWER(7, "客户未接听"),
    BOTH_PARTIES_HAVE_ANSWER(8, "双方已接听"),
    CUSTOMER_ANSWERED(21, "客户已接听"),
    SYSTEM_NOT_RESPOND(22, "系统未应答");

    Integer code;
    String name;

    CallResultEnum(Integer code, String name) {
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
     * Compares with Integer.equals rather than ==, so a boxed code matches by value. It stops at
     * the first of the seven constants that matches.
     */
    public static CallResultEnum queryByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (CallResultEnum callResultEnum : CallResultEnum.values()) {
                if (callResultEnum.getCode().equals(code)) {
                    return callResultEnum;
                }
            }
        }
        return null;
    }

    /**
     * Returns the name of the matched constant. For example, 22 gives the name held by
     * SYSTEM_NOT_RESPOND.
     */
    public static String queryNameByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (CallResultEnum callResultEnum : CallResultEnum.values()) {
                if (callResultEnum.getCode().equals(code)) {
                    return callResultEnum.getName();
                }
            }
        }
        return null;
    }
}
