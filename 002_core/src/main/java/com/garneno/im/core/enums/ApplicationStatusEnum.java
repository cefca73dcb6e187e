/*
 * Maps an application's enabled state to a stored Integer, DISABLE 0 and ENABLE 1, each with a
 * Chinese label.
 */
package com.garneno.im.core.enums;

/**
 * 应用状态
 */
public enum ApplicationStatusEnum {

    DISABLE(0, "禁用"),
    ENABLE(1, "启用");

    private final Integer status;
    private final String desc;

    ApplicationStatusEnum(Integer status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public Integer getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
