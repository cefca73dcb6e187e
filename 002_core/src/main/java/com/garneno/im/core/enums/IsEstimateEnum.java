/*
 * Rating state as a primitive int: 0 not rated, 1 rated, 2 no rating needed. getName returns the
 * label.
 */
package com.garneno.im.core.enums;

/**
 * 评价类型：0--未评价；1--已评价；2--无需评价
 */
public enum IsEstimateEnum {

    NOT_RATED(0, "未评价"),
    RATED(1, "已评价"),
    UNRATED(2, "无需评价");

    private final int code;
    private final String name;

    IsEstimateEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
