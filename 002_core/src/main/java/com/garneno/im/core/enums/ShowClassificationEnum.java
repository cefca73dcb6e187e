/*
 * Whether a Q&A plan shows its categories, as an Integer key: 0 hidden, 1 shown. getValue gives
 * the label.
 */
package com.garneno.im.core.enums;

/**
 * 问答方案是否展示分类：0.不展示 1.展示
 */
public enum ShowClassificationEnum {

    NOT_SHOW(0, "不展示"),
    SHOW(1, "展示");

    private final Integer key;
    private final String value;

    ShowClassificationEnum(Integer key, String value) {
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
