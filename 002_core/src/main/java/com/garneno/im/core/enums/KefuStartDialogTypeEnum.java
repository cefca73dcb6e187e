/*
 * Names the ways an agent can start a dialog. Each way is keyed by an int type, which getByType
 * looks up through a static map built once at class load.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * description: 客服发起会话的方式
 */
public enum KefuStartDialogTypeEnum {
    /**
     * No constant uses type 2, so getByType(2) returns null.
     */
    WAIT(1, "待跟进发起"),
    LEAVE_MESSAGE(3, "留言发起"),
    SEARCH_USER(4, "搜索用户发起"),
    HISTORY(5, "历史会话发起");

    private int type;

    private String name;

    private static Map<Integer, KefuStartDialogTypeEnum> enumMap;

    static {
        enumMap = new HashMap<>();
        // Type values must stay unique, or toMap throws IllegalStateException while the class
        // initializes.
        enumMap = Arrays.stream(KefuStartDialogTypeEnum.values()).collect(Collectors.toMap(KefuStartDialogTypeEnum::getType, Function.identity()));
    }

    KefuStartDialogTypeEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public static KefuStartDialogTypeEnum getByType(int type) {
        return enumMap.get(type);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
