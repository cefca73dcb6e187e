/*
 * Who started a refund: 1 user, 2 customer service, 3 driver. As a CodeEnum, its codes resolve to
 * labels through EnumUtil.getValueByCode.
 */
package com.garneno.im.core.enums;

/**
 * 申请退款渠道
 */
public enum RefundChannelEnum implements CodeEnum {

    USER(1, "用户发起"),
    KEFU(2, "客服介入"),
    DRIVER(3, "司机发起");

    private final Integer code;
    private final String message;

    RefundChannelEnum(Integer code, String message) {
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
