/*
 * Customer and customer-service roles, each with an integer code, a description and a path prefix
 * ("/ccapi" or "/imapi"). of(code) resolves a code through a map built once when the class loads.
 */
package com.garneno.im.core.user.domain.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum UserRoleTypeEnum {
    //角色类别
    CUSTOMER_CLIENT(1, "客户", "/ccapi"),
    CUSTOMER_SERVICE(2, "客服", "/imapi"),
    ;
    private final Integer type;
    private final String desc;
    /**
     * Path prefix for this role; for example, type 2 gives "/imapi".
     */
    private final String url;
    private static Map<Integer, UserRoleTypeEnum> cache;

    static {
        cache = Arrays.stream(UserRoleTypeEnum.values()).collect(Collectors.toMap(UserRoleTypeEnum::getType, Function.identity()));
    }

    /**
     * An unknown code yields null.
     */
    public static UserRoleTypeEnum of(Integer type) {
        return cache.get(type);
    }

    UserRoleTypeEnum(Integer type, String desc, String url) {
        this.type = type;
        this.desc = desc;
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
