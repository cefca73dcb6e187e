/*
 * Tracks the outcome of a queued visitor, from waiting, to being accepted by an agent, to giving
 * up or switching to a message. Each outcome is keyed by an int status, which getByStatus resolves
 * through a map built once at class load.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 留言排队状态
 */
public enum  LeaveMessageQueueStatusEnum {
    QUEUE(1,"排队中"),
    ACCEPT_SUCCESS(2,"成功接入客服"),
    QUIT_LEAVE(3,"放弃排队离开"),
    QUIT_LEAVE_MESSAGE(4,"放弃排队转留言");


    private int status;

    private String name;

    private static Map<Integer, LeaveMessageQueueStatusEnum> map;

    static {
        map = new HashMap<>();
        // This replaces the empty HashMap from the line before. A duplicate status would make
        // toMap throw IllegalStateException.
        map = Arrays.stream(LeaveMessageQueueStatusEnum.values()).collect(Collectors.toMap(LeaveMessageQueueStatusEnum::getStatus, Function.identity()));
    }

    LeaveMessageQueueStatusEnum(int status, String name) {
        this.status = status;
        this.name = name;
    }


    public static LeaveMessageQueueStatusEnum getByStatus(int status){
        // Unknown statuses, such as 0, return null.
        return map.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
