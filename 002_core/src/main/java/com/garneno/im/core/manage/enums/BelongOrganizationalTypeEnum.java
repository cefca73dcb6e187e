/*
 * Lists the kinds of organization a user can belong to, each with an Integer code and a display
 * name, and maps a code back to its constant.
 */
package com.garneno.im.core.manage.enums;

import java.util.Objects;

/**
 * 用户所属组织类型 枚举
 */
public enum BelongOrganizationalTypeEnum {
    /**
     * 平台组织
     */
    YJJ(1, "平台"),
    /**
     * 集团客服
     */
    COMBINE(2, "集团客服"),
    /**
     * 两者都有
     */
    ALL(3, "全部");

    private final Integer code;

    private final String name;

    BelongOrganizationalTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据code查询，没有匹配时返回null
     */
    public static BelongOrganizationalTypeEnum queryByCode(Integer code) {
        for (BelongOrganizationalTypeEnum value : values()) {
            // Objects.equals compares the boxed Integers by value, so 2 finds COMBINE whatever
            // Integer instance is passed; a null or unknown code such as 4 falls through to null.
            if (Objects.equals(value.code, code)) {
                return value;
            }
        }
        return null;
    }
}
