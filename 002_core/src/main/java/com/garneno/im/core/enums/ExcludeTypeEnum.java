/*
 * Why a dialog is left out of a list: 1 by the user, 2 by store deletion, 3 by department
 * deletion. The last two apply to everyone.
 */
package com.garneno.im.core.enums;

/**
 * 会话列表排除类型
 */
public enum ExcludeTypeEnum {

    USER(1, "用户手动排除"),
    store(2, "删除店铺排除(针对所有)"),
    dept(3, "删除部门排除(针对所有)");

    private final Integer code;
    private final String desc;

    ExcludeTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
