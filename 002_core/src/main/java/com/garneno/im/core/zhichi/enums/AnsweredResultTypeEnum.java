/*
 * Maps the integer answer-result codes 2 and 3 to constants that carry a display name, and offers
 * two static lookups that scan values() in declaration order. Both return null for a null code or
 * an unmatched one. The public setters change a constant for every caller, so later lookups
 * compare against whatever code was last set.
 */
package com.garneno.im.core.zhichi.enums;

import java.util.Objects;

/**
 * @description: 智齿已接听未接听枚举
 */
public enum AnsweredResultTypeEnum {

    UNANSWERED(2, "未接听"),
    ANSWERED(3, "已接听");

    Integer code;
    String name;

    AnsweredResultTypeEnum(Integer code, String name) {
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
     * Returns null rather than throwing. For example, queryByCode(3) yields ANSWERED, while
     * queryByCode(1) or queryByCode(null) yields null.
     */
    public static AnsweredResultTypeEnum queryByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (AnsweredResultTypeEnum answeredResultTypeEnum : AnsweredResultTypeEnum.values()) {
                if (answeredResultTypeEnum.getCode().equals(code)) {
                    return answeredResultTypeEnum;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same scan but returns the name, so a caller cannot tell null input from an unknown
     * code.
     */
    public static String queryNameByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (AnsweredResultTypeEnum answeredResultTypeEnum : AnsweredResultTypeEnum.values()) {
                if (answeredResultTypeEnum.getCode().equals(code)) {
                    return answeredResultTypeEnum.getName();
                }
            }
        }
        return null;
    }


}
