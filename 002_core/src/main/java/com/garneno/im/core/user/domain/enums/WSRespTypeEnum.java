/*
 * Maps the numeric type codes of websocket pushes to enum constants through a lookup map built
 * once when the class loads.
 */
package com.garneno.im.core.user.domain.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * ws推送给客户端的报文类型 (WSBaseResp.type)
 */
public enum WSRespTypeEnum {
    CONN_ESTABLISH_SUCCESS(1, "连接建立成功"),
    HEART_BEAT_MESSAGE(2, "心跳"),
    INPUT_ING_MESSAGE(3, "正在输入中"),
    RECEIPT_MESSAGE(4, "消息回执"),
    CLOSE_SESSION(5, "关闭会话"),
    ;
    private final Integer type;
    private final String desc;
    private static Map<Integer, WSRespTypeEnum> cache;

    static {
        // Collectors.toMap throws on duplicate keys, so two constants sharing a type code would
        // make class initialization fail.
        cache = Arrays.stream(WSRespTypeEnum.values()).collect(Collectors.toMap(WSRespTypeEnum::getType, Function.identity()));
    }

    /**
     * Returns null for a code with no constant, e.g. of(6), so callers must handle null.
     */
    public static WSRespTypeEnum of(Integer type) {
        return cache.get(type);
    }

    WSRespTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
