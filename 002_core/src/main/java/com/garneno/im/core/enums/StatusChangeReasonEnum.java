/*
 * Why a staff status changed, as an int code: 1 changed by hand, 2 changed by the system.
 * StatusLogExportVo maps the same two numbers to labels.
 */
package com.garneno.im.core.enums;

/**
 * 客服状态变更原因：1.坐席手动 2.系统自动变更
 */
public enum StatusChangeReasonEnum {

    MANUALCHANGE(1, "坐席手动"),
    AUTOCHANGE(2, "系统自动变更");

    private final int code;
    private final String desc;

    StatusChangeReasonEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
