/*
 * Heartbeat codes, ping (1) and pong (2), each with a description. The static block indexes the
 * constants by code once, and of(code) returns the matching constant, or null for any other code.
 */
package com.garneno.im.core.user.domain.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum WSSystemHeartBeatReqTypeEnum {
    PING(1, "心跳ping"),
    PONG(2, "心跳pong"),
    ;
    private final Integer type;
    private final String desc;
    private static Map<Integer, WSSystemHeartBeatReqTypeEnum> cache;

    static {
        // A duplicate code would make toMap throw during class initialization.
        cache = Arrays.stream(WSSystemHeartBeatReqTypeEnum.values()).collect(Collectors.toMap(WSSystemHeartBeatReqTypeEnum::getType, Function.identity()));
    }

    public static WSSystemHeartBeatReqTypeEnum of(Integer type) {
        return cache.get(type);
    }

    WSSystemHeartBeatReqTypeEnum(Integer type, String desc) {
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
