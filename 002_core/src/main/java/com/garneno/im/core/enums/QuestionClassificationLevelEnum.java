/*
 * Depth of a Q&A category, keys 1 to 4 from first to fourth level. getKey gives the number and
 * getValue the label; no constant exists beyond level four.
 */
package com.garneno.im.core.enums;

/**
 * 问答分类级别：1.一级分类 2.二级分类 3.三级分类 4.四级分类
 */
public enum QuestionClassificationLevelEnum {

    FIRST_LEVEL(1, "一级分类"),
    SECOND_LEVEL(2, "二级分类"),
    THIRD_LEVEL(3, "三级分类"),
    FOURTH_LEVEL(4, "四级分类");

    private final Integer key;
    private final String value;

    QuestionClassificationLevelEnum(Integer key, String value) {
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
