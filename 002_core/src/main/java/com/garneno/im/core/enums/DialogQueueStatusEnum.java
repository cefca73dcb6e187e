/*
 * Queue states for a waiting customer, coded 1 to 5: still queued, connected to an agent, or one
 * of three ways of leaving. A static block builds a map from status to constant, so getByStatus is
 * a direct lookup that returns null outside 1 to 5.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 排队状态
 */
public enum DialogQueueStatusEnum {

    QUEUE(1, "排队中"),
    ACCEPT_SUCCESS(2, "成功接入客服"),
    QUIT_LEAVE(3, "放弃排队离开"),
    QUIT_LEAVE_MESSAGE(4, "放弃排队转留言"),
    QUIT_ACTIVE(5, "主动发起清除排队"),
    ;

    private int status;

    private String name;

    private static Map<Integer, DialogQueueStatusEnum> map = new HashMap<>();

    static {
        // toMap rejects duplicate keys, so repeating a status code makes class loading fail.
        map = Arrays.stream(DialogQueueStatusEnum.values()).collect(Collectors.toMap(DialogQueueStatusEnum::getStatus, Function.identity()));
    }

    DialogQueueStatusEnum(int status, String name) {
        this.status = status;
        this.name = name;
    }

    public static DialogQueueStatusEnum getByStatus(int status) {
        return map.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
