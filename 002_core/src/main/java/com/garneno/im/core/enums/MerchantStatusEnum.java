/*
 * Gives the three merchant states (active, not active and frozen) with codes 1 to 3. A map filled
 * once when the class loads resolves a code to its constant.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * description: 商家状态
 */
public enum MerchantStatusEnum {
    ACTIVE(1,"激活"),
    NOT_ACTIVE(2,"未激活"),
    FREEZE(3,"冻结");

    private int code;

    private String desc;

    private static Map<Integer, MerchantStatusEnum> map;

    static {
        map = new HashMap<>();
        map = Arrays.stream(MerchantStatusEnum.values()).collect(Collectors.toMap(MerchantStatusEnum::getCode, Function.identity()));
    }

    MerchantStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static MerchantStatusEnum getByCode(int code){
        // getByCode(3) returns FREEZE, while a code such as 4 returns null.
        return map.get(code);
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
