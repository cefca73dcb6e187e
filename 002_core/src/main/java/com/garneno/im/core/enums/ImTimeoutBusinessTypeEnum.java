/*
 * Enumerates the timeout business types 1 to 5 with their display names, covering the different
 * kinds of timeout from agent and visitor silence to queueing and the system limit; there is no
 * lookup method, so callers match on getType themselves.
 */
package com.garneno.im.core.enums;

public enum ImTimeoutBusinessTypeEnum {

    KEFU_NO_MSG(1, "客服无应答超时"),
    USER_NO_MSG(2, "访客无应答超时"),

    DIALOG_QUEUE(3, "会话接线排队超时"),
    CLOSE_DIALOG_BY_USER(4, "访客无应答超时会话关闭"),
    SYSTEM_DIALOG_TIMEOUT(5, "会话持续24系统超时"),

    ;

    private int type;
    private String name;

    ImTimeoutBusinessTypeEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
