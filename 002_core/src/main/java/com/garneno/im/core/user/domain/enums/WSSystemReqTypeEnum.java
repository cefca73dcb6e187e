/*
 * System-level websocket request kinds (typing in progress, heartbeat and message receipt), each
 * with an integer code and a parent message type. Every constant here points to
 * MessageParentReqTypeEnum.SYSTEM, so all three are subtypes carried under system message code 8.
 * of(code) finds a constant through a map built once when the class loads.
 */
package com.garneno.im.core.user.domain.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum WSSystemReqTypeEnum {
    /**
     * 正在输入中
     */
    INPUT_ING(1, "正在输入中", MessageParentReqTypeEnum.SYSTEM),
    /**
     * 心跳包
     */
    HEARTBEAT(2, "心跳包", MessageParentReqTypeEnum.SYSTEM),
    /**
     * 消息回执
     */
    MESSAGE_RECEIPT(3, "消息回执", MessageParentReqTypeEnum.SYSTEM),
    ;

    private final Integer type;
    private final String desc;
    /**
     * Parent message category of this subtype, exposed through getMessageParentReqTypeEnum.
     */
    private final MessageParentReqTypeEnum messageParentReqTypeEnum;

    private static Map<Integer, WSSystemReqTypeEnum> cache;

    static {
        cache = Arrays.stream(WSSystemReqTypeEnum.values()).collect(Collectors.toMap(WSSystemReqTypeEnum::getType, Function.identity()));
    }

    public static WSSystemReqTypeEnum of(Integer type) {
        // An unknown code, such as 4, gives null.
        return cache.get(type);
    }

    WSSystemReqTypeEnum(Integer type, String desc, MessageParentReqTypeEnum messageParentReqTypeEnum) {
        this.type = type;
        this.desc = desc;
        this.messageParentReqTypeEnum = messageParentReqTypeEnum;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public MessageParentReqTypeEnum getMessageParentReqTypeEnum() {
        return messageParentReqTypeEnum;
    }
}
