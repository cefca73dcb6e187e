/*
 * Integer yes/no flag, 0 no and 1 yes, for whether a dialog started by staff has to switch client.
 */
package com.garneno.im.core.enums;

/**
 * 客服主动发起会话时是否需要转端（1是，0否）
 */
public enum TransferActiveEnum {

    NO(0, "否"),
    YES(1, "是");

    private final Integer code;
    private final String desc;

    TransferActiveEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
