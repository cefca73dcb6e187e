/*
 * Problem handling types with Integer codes 1 to 4, matching the number in each constant's name.
 * getType returns the code and getDesc returns the label.
 */
package com.garneno.im.core.enums;

/**
 * 问题处理类型：1-问题；2-派遣；3-投诉；4-咨询
 */
public enum HandleTypeEnum {

    QUESTION_1(1, "问题"),
    PQD_2(2, "派遣"),
    TS_3(3, "投诉"),
    ZX_4(4, "咨询");

    private final Integer type;
    private final String desc;

    HandleTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
