/*
 * Business department codes, where each constant holds one fixed code string read through getCode.
 */
package com.garneno.im.core.enums;

/**
 * 业务部门code枚举
 */
public enum BusinessPartCodeEnum {

    YJJ("S00009999"),
    ;

    private final String code;

    BusinessPartCodeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
