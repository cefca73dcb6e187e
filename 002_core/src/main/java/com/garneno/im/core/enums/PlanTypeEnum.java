/*
 * Q&A plan kind as an Integer key, 1 system plan and 2 custom plan. getValue returns the label,
 * not the key.
 */
package com.garneno.im.core.enums;

/**
 * 问答方案类型：1.系统方案 2.自定义方案
 */
public enum PlanTypeEnum {

    SYSTEM(1, "系统方案"),
    CUSTOM(2, "自定义方案");

    private final Integer key;
    private final String value;

    PlanTypeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
