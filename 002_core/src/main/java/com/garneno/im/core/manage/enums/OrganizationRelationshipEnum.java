/*
 * Ranks one organization against another as up (1), same (2) or down (3) level, and getCode
 * exposes that number.
 */
package com.garneno.im.core.manage.enums;

public enum OrganizationRelationshipEnum {
    /**
     * 下级
     */
    DOWN_LEVEL(3),
    /**
     * 同级
     */
    CURRENT_LEVEL(2),
    /**
     * 上级
     */
    UP_LEVEL(1);

    private final int code;

    OrganizationRelationshipEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
