/*
 * Bank card states, 1 normal and 2 card error. As a CodeEnum it works with
 * EnumUtil.getValueByCode, which returns null for any other code.
 */
package com.garneno.im.core.enums;

/**
 * 银行卡状态
 */
public enum BankCardStatusEnum implements CodeEnum {

    NORMAL(1, "正常"),
    ERROR(2, "银行卡错误");

    private final Integer code;
    private final String message;

    BankCardStatusEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
