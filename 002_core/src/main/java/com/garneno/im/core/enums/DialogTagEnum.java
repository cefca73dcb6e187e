/*
 * Maps a dialog tag code to its constant or to its leave-message description. For queryByCode, a
 * null or unknown code gives null. For queryDescByCode, a null or unknown code gives a fixed
 * fallback text that differs from both constants' descriptions.
 */
package com.garneno.im.core.enums;

import java.util.Objects;

/**
 * 会话标签枚举
 */
public enum DialogTagEnum {
    //0-默认 1-问答标签
    NONE(0,"默认","默认"),
    QUESTION_TAG_TYPE(1, "问答标签","留言（含问答）")
    ;

    /**
     * 类型
     */
    private final int code;

    /**
     * 命名
     */
    private final String name;
    /**
     * 留言话术描述
     */
    private final String leaveDesc;

    DialogTagEnum(int code, String name, String leaveDesc) {
        this.code = code;
        this.name = name;
        this.leaveDesc = leaveDesc;
    }

    public static DialogTagEnum queryByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (DialogTagEnum dialogTagEnum : values()) {
                // The int from getCode is autoboxed, so Integer.equals compares values rather than
                // references.
                if (code.equals(dialogTagEnum.getCode())) {
                    return dialogTagEnum;
                }
            }
        }
        return null;
    }

    public static String queryDescByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (DialogTagEnum dialogTagEnum : values()) {
                if (code.equals(dialogTagEnum.getCode())) {
                    return dialogTagEnum.getLeaveDesc();
                }
            }
        }
        // Reached for a null code and for any code other than 0 or 1.
        return "留言（无问答）";
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLeaveDesc() {
        return leaveDesc;
    }
}
