/*
 * Enumerates the WeChat sources. Each carries a numeric code, a display message and a handler name
 * string. A static map built once at class load indexes them by code, so a stored code can be
 * turned back into its constant with getByCode and its handler name read with getClassName.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * description: 微信来源
 */
public enum ImWxSourceTypeEnum implements CodeEnum{

    JZT_WX_OFFICIAL_ACCOUNT(10, "示例公司微信公众号", "jztWxOfficialAccountImUrlHandler"),
    JZT_WX_SERVICE_NUMBER(20, "示例公司客户服务微信服务号", "jztWxServiceNumberImUrlHandler");

    private Integer code;

    private String message;

    /**
     * 处理类的名字
     */
    private String className;

    private static  Map<Integer, ImWxSourceTypeEnum> map;

    static {
        map = new HashMap<>();
        // This replaces the empty HashMap assigned on the line before. Collectors.toMap throws
        // IllegalStateException on a duplicate key, so every constant must keep a distinct code or
        // class initialization fails.
        map = Arrays.stream(ImWxSourceTypeEnum.values()).collect(Collectors.toMap(ImWxSourceTypeEnum::getCode, Function.identity()));
    }

    ImWxSourceTypeEnum(Integer code, String message, String className) {
        this.code = code;
        this.message = message;
        this.className = className;
    }


    public static ImWxSourceTypeEnum getByCode(int code){
        // The int is boxed to Integer for the lookup, and an unknown code such as 30 returns null.
        return map.get(code);
    }

    public static Map<Integer, ImWxSourceTypeEnum> getMap() {
        // This returns the same map instance that getByCode reads.
        return map;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getClassName() {
        return className;
    }
}
