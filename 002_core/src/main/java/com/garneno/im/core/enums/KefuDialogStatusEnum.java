/*
 * Lists the states of a customer-service dialog, from no dialog at all, through an assigned agent,
 * to whether that agent matches. Each state is keyed by an int type. A static map built at class
 * load resolves a type to its constant, and getTypeList returns every type.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * description: 客服会话状态
 */
public enum KefuDialogStatusEnum {
    HAS_NO_DIALOG(1, "没有会话"),
    HAS_NO_KEFU(2, "没有分配客服"),
    HAS_KEFU(3, "已分配客服"),
    DIFF_KEFU(4, "客服不一致"),
    SAME_KEFU(5, "客服一致");

    private int type;

    private String typeText;

    private static Map<Integer, KefuDialogStatusEnum> searchTypeEnumMap;

    static {
        searchTypeEnumMap = new HashMap<>();
        // toMap rejects duplicate types with IllegalStateException at class load, so each constant
        // needs a distinct type.
        searchTypeEnumMap = Arrays.stream(KefuDialogStatusEnum.values()).collect(Collectors.toMap(KefuDialogStatusEnum::getType, Function.identity()));
    }

    KefuDialogStatusEnum(int type, String typeText) {
        this.type = type;
        this.typeText = typeText;
    }

    public static KefuDialogStatusEnum getByType(int type) {
        // Returns null for any type outside 1 to 5.
        return searchTypeEnumMap.get(type);
    }

    public int getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    public static List<Integer> getTypeList() {
        // The list is built fresh on each call from values(), giving [1, 2, 3, 4, 5] in
        // declaration order.
        return Arrays.stream(KefuDialogStatusEnum.values()).map(KefuDialogStatusEnum:: getType).collect(Collectors.toList());
    }
}
