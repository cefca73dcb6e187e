/*
 * Maps numeric jump-failure codes 1 to 6 to their message text. queryByCode turns a code back into
 * its constant by scanning values(), and returns null for a null or unknown code.
 */
package com.garneno.im.core.manage.enums;

import java.util.Objects;

/**
 * 跳转异常响应 枚举
 *
 */
public enum JumpExceptionEnum {
    /**
     * 数字和描述的映射关系
     */
    EXCEPTION_1(1, " 账号不存在"),
    EXCEPTION_2(2, "客服系统未配置关联企业"),
    EXCEPTION_3(3, "示例商城未配置此店铺"),
    EXCEPTION_4(4, "客服平台账号无本店铺权限"),
    EXCEPTION_5(5, "店铺未开通,请先开通店铺!"),
    EXCEPTION_6(6, "帐号不是示例商城平台客服");

    /** 代码. */
    private Integer code;

    /** 描述. */
    private String name;

    JumpExceptionEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Each enum constant is one shared instance, so this changes the message for every caller in
     * the JVM.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Compares with equals rather than ==, so boxed codes match by value. For example,
     * queryByCode(3) gives EXCEPTION_3 and queryByCode(7) gives null.
     */
    public static JumpExceptionEnum queryByCode(Integer code) {
        if(Objects.nonNull(code)) {
            for (JumpExceptionEnum jumpDirectionEnum : JumpExceptionEnum.values()) {
                if (code.equals(jumpDirectionEnum.getCode())) {
                    return jumpDirectionEnum;
                }
            }
        }
        return null;
    }
}
