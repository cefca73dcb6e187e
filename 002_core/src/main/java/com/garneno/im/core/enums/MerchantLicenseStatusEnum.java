/*
 * Enumerates the stages of a merchant's license paperwork, from not submitted through review to
 * approval. The stages are keyed by int codes 1 to 6 and resolved through a static map built at
 * class load.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * description:商户资质信息状态枚举类
 */
public enum MerchantLicenseStatusEnum {
    LICENSE_NOT_SUBMITTED(1,"资质未提交"),
    LICENSE_SUBMITTED(2,"资质已提交"),
    LICENSE_IS_EXPIRED(3,"资质已过期"),
    LICENSE_PASSED(4,"资质已通过"),
    LICENSE_IS_CHECK(5,"首营资质审核中"),
    LICENSE_CHECK_PASS(6,"首营资质一审通过");

    private int code;

    private String desc;

    private static Map<Integer, MerchantLicenseStatusEnum> map;

    static {
        map = new HashMap<>();
        // Codes must be distinct, or toMap throws IllegalStateException during class
        // initialization.
        map = Arrays.stream(MerchantLicenseStatusEnum.values()).collect(Collectors.toMap(MerchantLicenseStatusEnum::getCode, Function.identity()));
    }

    MerchantLicenseStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static MerchantLicenseStatusEnum getByCode(int code){
        // Returns null for codes outside 1 to 6 rather than throwing.
        return map.get(code);
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
