/*
 * Maps the dialog visitor mode code, 10 for tourist and 20 for non-tourist, to its constant.
 * Lookups go through a map built once at class initialization, and getCode and getMessage
 * implement CodeEnum.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 会话访客模式枚举类
 */
public enum ImDialogVisitorModeEnum implements CodeEnum {
    TOURIST_MODE(10, "游客模式"),
    NON_TOURIST_MODE(20, "非游客模式"),
    ;

    private Integer code;
    private String message;

    ImDialogVisitorModeEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    private static Map<Integer, ImDialogVisitorModeEnum> map = new HashMap<>();

    public static ImDialogVisitorModeEnum getByCode(int code) {
        // Autoboxes the int key; every code except 10 and 20 yields null.
        return map.get(code);
    }

    static {
        // A duplicate code would make Collectors.toMap throw IllegalStateException and fail class
        // initialization.
        map = Arrays.stream(ImDialogVisitorModeEnum.values()).collect(Collectors.toMap(ImDialogVisitorModeEnum::getCode, Function.identity()));
    }

    public static Map<Integer, ImDialogVisitorModeEnum> getMap() {
        // Hands out the internal map itself, so caller changes are shared.
        return ImDialogVisitorModeEnum.map;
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
