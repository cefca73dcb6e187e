/*
 * Three message sources (USER, CALL_CENTER, SYSTEM), each with a numeric code 1 to 3 and a display
 * label; MessageTypeEnum stores one per message type.
 */
package com.garneno.im.core.enums;

public enum MsgFromEnum {
    USER(1,"客户"),

    CALL_CENTER(2,"客服"),

    SYSTEM(3,"系统消息");

    private int type;

    private String typeText;

    MsgFromEnum(int type, String typeText) {
        this.type = type;
        this.typeText = typeText;
    }

    public int getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }
}
