/*
 * How a dialog was built, each constant with an int code and a label. The codes run 0 to 4 and
 * then 6, so code 5 resolves to null in both lookups. UNKNOWN holds 0, so a zero code still
 * resolves to a constant.
 */
package com.garneno.im.core.enums;

/**
 * @desc 会话构建类型枚举
 *
 */
public enum DialogBuildTypeEnum {

    UNKNOWN(0, ""),

    RECEIVE(1, "接入会话"),

    TRANSFER_IN(2, "转入会话"),

    LEAVING_MESSAGE(3, "留言发起"),

    KEFU_SELF(4, "坐席主动"),

    UNCONNECTED_SESSION(6, "未接入会话"),
    ;

    private int type;
    private String typeText;

    DialogBuildTypeEnum(int type, String typeText) {
        this.type = type;
        this.typeText = typeText;
    }

    public static DialogBuildTypeEnum getByType(int type) {
        for (DialogBuildTypeEnum e : DialogBuildTypeEnum.values()) {
            if (e.type == type) {
                return e;
            }
        }

        return null;
    }

    public static  String getTextByType(int type) {
        for (DialogBuildTypeEnum e : DialogBuildTypeEnum.values()) {
            if (e.type == type) {
                return e.getTypeText();
            }
        }

        return null;
    }

    public int getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }
}
