/*
 * Message read and recall states. NONE is -1 and hides read state; 0 is unread, 1 read, 2
 * recalled, and 3 recalled but editable again.
 */
package com.garneno.im.core.enums;

/**
 * 消息状态
 */
public enum MessageStatusEnum {

    NONE(-1, "不展示已读未读"),
    DEFAULT(0, "未读"),
    READ(1, "已读"),
    RECALL(2, "已撤回"),
    RECALL_EDIT(3, "已撤回，可重新编辑");

    private final int status;
    private final String desc;

    MessageStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
