/*
 * Refund scope as CodeEnum codes, 1 partial and 2 full. EnumUtil.getValueByCode returns the label,
 * or null for any code outside these two.
 */
package com.garneno.im.core.enums;

/**
 * 退款类型
 */
public enum RefundTypeEnum implements CodeEnum {

    PART(1, "部分退款"),
    ALL(2, "全部退款");

    private final Integer code;
    private final String message;

    RefundTypeEnum(Integer code, String message) {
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
