/*
 * Lists the two ways a reception-count rule is resolved: by the organization default (code 1) or
 * by the KEFU default (code 2).
 */
package com.garneno.im.core.enums;

/**
 * 接待人数规则类型枚举
 */
public enum ReceptionNumRuleTypeEnum {
    BUSINESS_PART_CODE(1,"按照组织默认接待客服人数"),
    KEFU(2,"按照客服默认接待客服人数");

    private Integer code;
    private String message;

    ReceptionNumRuleTypeEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
