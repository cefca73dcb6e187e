/*
 * Lists three places a merchant can be sent, codes 1 to 3, each with a display name; there is no
 * lookup by code.
 */
package com.garneno.im.core.manage.enums;

/**
 * 商户跳转方向 枚举
 */
public enum JumpDirectionEnum {
    /**
     * 跳往登录页面
     */
    JUMP_LOGIN(1, "跳往登录页面"),
    /**
     * 跳往内部
     */
    JUMP_INTERNAL(2, "跳往内部"),
    /**
     * 店铺未开通
     */
    DEPT_DISABLED(3, "店铺未开通");

    private final Integer code;

    private final String name;

    JumpDirectionEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
