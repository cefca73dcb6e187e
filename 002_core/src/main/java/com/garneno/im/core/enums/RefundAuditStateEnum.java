/*
 * Refund audit states as CodeEnum codes: 0 pending, 1 passed, -1 refused, so a negative code is
 * valid here. EnumUtil.getValueByCode(-1, ...) returns the refused label.
 */
package com.garneno.im.core.enums;

/**
 * 退款单（明细）审核状态
 */
public enum RefundAuditStateEnum implements CodeEnum {

    PENDING(0, "待审核"),
    PASSED(1, "退款通过"),
    REFUSED(-1, "退款拒绝");

    private final Integer code;
    private final String message;

    RefundAuditStateEnum(Integer code, String message) {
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
