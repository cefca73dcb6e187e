/*
 * Bank card review states with codes 1 to 3. As a CodeEnum, EnumUtil.getValueByCode turns a stored
 * code into its label; for example, 2 gives the passed label.
 */
package com.garneno.im.core.enums;

/**
 * 银行卡审核状态
 */
public enum BankCardCheckStatusEnum implements CodeEnum {

    PENDING(1, "待审核"),
    PASSED(2, "审核通过"),
    REJECTED(3, "审核未通过");

    private final Integer code;
    private final String message;

    BankCardCheckStatusEnum(Integer code, String message) {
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
