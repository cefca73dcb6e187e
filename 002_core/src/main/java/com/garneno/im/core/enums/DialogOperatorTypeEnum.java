/*
 * Kinds of operation recorded against a dialog, each with an int type from 1 to 39 and a label.
 * They cover creation, task assignment, transfers, closing, queueing and the routes by which a
 * customer-service agent gets connected. No two constants share a type.
 */
package com.garneno.im.core.enums;

/**
 * 会话的操作类型
 */
public enum DialogOperatorTypeEnum {
    USER_CREATE(1, "用户创建会话"),
    /**
     * 默认分配接入的客服
     */
    NORMAL(2, "任务分配正常接入"),
    TRANSFER(3, "留言待跟进转入（发起会话）"),

    /**
     * Codes 4 and 5 separate a leave-message handed out by the task allocator from one an agent
     * assigns by hand.
     */
    LEAVE_MESSAGE_NORMAL(4, "留言分配（任务分配）"),
    LEAVE_MESSAGE_ASSIGN(5, "留言指派(主动指派)"),
    ACCEPT_TRANSFER(6, "接受转接接入（包含强制转接接入）"),
    TO_DO(7, "客服转待跟进"),

    /**
     * Codes 8 to 12 cover dialogs an agent creates, transfers out, refused transfers and endings
     * by the user or the system.
     */
    KEFU_CREATE(8, "客服主动创建会话"),
    TRANSFER_TO(9, "客服转出"),
    REFUND_TRANSFER(10, "拒绝转接"),
    USER_FINISH(11, "用户结束会话"),
    SYSTEM_FINISH(12, "系统结束会话"),

    /**
     * 客服发起关闭
     */
    CLOSE(13, "客服关闭"),
    KEFU_INVITE_ADVICE(14, "客服邀请评价"),
    /**
     * 访客超时关闭
     */
    USER_TIMEOUT(15, "用户超时关闭"),

    /**
     * 客服超时关闭
     */
    KEFU_TIMEOUT(16, "客服超时关闭"),

    /**
     * 会话无效自动关闭
     */
    INVALID_DIALOG(17, "无效会话关闭"),

    /**
     * Codes 18 to 25 follow the entry path: removal, clicking the entrance, trying to join,
     * entering the queue, the ways a queued or out-of-hours user is moved to leaving a message,
     * and quitting the queue.
     */
    DIALOG_REMOVE(18, "会话移除"),

    CLICK_ENTRANCE(19, "点击在线客服"),

    /**
     * 用户进线尝试
     */
    JOIN_KEFU(20, "用户尝试进线"),

    /**
     * 进线接入客服失败，进入排队
     */
    JOIN_QUEUE(21, "用户会话进入排队"),

    /**
     * 客服不在工作时间，转留言
     */
    KEFU_WORK_OUT_LEAVE_MESSAGE(22, "客服不在工作时间转留言"),

    /**
     * 排队达到上限，转留言
     */
    QUEUE_MAX_LIMIT_LEAVE_MESSAGE(23, "排队上限转留言"),
    /**
     * 用户排队中，点击转留言
     */
    CLICK_QUEUE_LEAVE_MESSAGE(24, "用户点击转留言"),
    /**
     * 用户主动退出排队
     */
    QUIT_QUEUE(25, "用户退出排队"),
    /**
     * 进线接入客服
     */
    ACCEPT_KEFU_BY_JOIN(26, "进线接入客服"),
    /**
     * 排队分配客服
     */
    ACCEPT_KEFU_BY_QUEUE(27, "排队分配客服"),
    /**
     * 待跟进发起接入客服
     */
    ACCEPT_KEFU_BY_WAIT(28, "待跟进发起接入客服"),
    /**
     * 留言发起接入客服
     */
    ACCEPT_KEFU_BY_LEAVE(29, "留言发起接入客服"),
    /**
     * 搜索发起接入客服
     */
    ACCEPT_KEFU_BY_SEARCH(30, "搜索发起接入客服"),
    /**
     * 用户排队客服发起
     */
    ACCEPT_KEFU_BY_START_FROM_QUEUE(31, "用户排队客服发起"),
    /**
     * 用户排队客服待跟进发起
     */
    ACCEPT_KEFU_BY_WAIT_FROM_QUEUE(32, "用户排队客服待跟进发起"),
    /**
     * 用户排队客服留言发起
     */
    ACCEPT_KEFU_BY_LEAVE_FROM_QUEUE(33, "用户排队客服留言发起"),
    /**
     * 用户排队客服搜索发起
     */
    ACCEPT_KEFU_BY_SEARCH_FROM_QUEUE(34, "用户排队客服搜索发起"),

    /**
     * 转接
     */
    ACCEPT_KEFU_BY_TRANSFER(35, "转接接入客服"),

    /**
     * 客服历史会话发起
     */
    ACCEPT_KEFU_BY_HISTORY(36, "客服历史会话发起"),

    /**
     * 用户排队客服历史会话发起
     */
    ACCEPT_KEFU_BY_HISTORY_FROM_QUEUE(37, "用户排队客服历史会话发起"),

    /**
     * Codes 38 and 39 record a close for a departed agent and a timeout close by the system. They
     * come after the connection codes 26 to 37.
     */
    DEPART_CLOSE(38, "客服离职关闭"),

    TIMEOUT_SYSTEM_CLOSE(39, "超时系统关闭"),

    ;

    private int type;

    private String name;

    DialogOperatorTypeEnum(int type, String name) {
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
