/*
 * Staff account state as an int code: 0 normal, 1 disabled, 2 deleted. The codes follow
 * declaration order, so each constant's ordinal() equals its getCode().
 */
package com.garneno.im.core.enums;

/**
 * 客服账号状态，与 UserState 的取值一致
 */
public enum StaffStatusEnum {

    NORMAL(0, "正常"),
    UNUSE(1, "已禁用"),
    DELETED(2, "已删除");

    private final int code;
    private final String desc;

    StaffStatusEnum(int code, String desc) {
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
