/*
 * Maps dialog channel codes 1000 to 1007 to constants through a map built once at class
 * initialization. getByCode and getMap both read that map. getCode and getMessage implement
 * CodeEnum.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 会话渠道枚举类
 *
 */

public enum ImChanelEnum implements CodeEnum {

    WEB(1000, "PC"),
    WEIXIN_MP(1001, "公众号"),
    WEIXIN_H5(1002, "微信H5"),
    APP(1003, "APP"),
    ADMIN_KEFU(1004, "客服工作台"),
    WEIXIN_SP(1005, "微信小程序"),
    WEIXIN_SUB(1006, "微信订阅号"),
    WEB_SITE(1007, "网页")

    ;
    private Integer code;
    private String message;

    ImChanelEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    private static Map<Integer, ImChanelEnum> map = new HashMap<>();

    public static ImChanelEnum getByCode(Integer code) {
        // Returns null for an unknown code or for null.
        return map.get(code);
    }

    static {
        // Collectors.toMap would throw during class initialization if two constants shared a code.
        map = Arrays.stream(ImChanelEnum.values()).collect(Collectors.toMap(ImChanelEnum::getCode, Function.identity()));
    }

    public static Map<Integer, ImChanelEnum> getMap() {
        // Returns the internal map object itself, so any change a caller makes to it affects later
        // getByCode results.
        return ImChanelEnum.map;
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
