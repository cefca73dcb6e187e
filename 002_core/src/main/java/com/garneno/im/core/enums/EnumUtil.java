/*
 * Generic reverse lookup for any enum implementing CodeEnum. It scans the constants in declaration
 * order and returns the message of the first one whose code equals the argument.
 */
package com.garneno.im.core.enums;

/**
 * 按编码查找枚举
 */
public final class EnumUtil {

    private EnumUtil() {
    }

    /**
     * 按编码取枚举的描述；code 为空或没有对应的常量时返回 null。
     */
    public static <E extends Enum<E> & CodeEnum> String getValueByCode(Integer code, Class<E> enumClass) {
        if (code == null) {
            return null;
        }
        for (E e : enumClass.getEnumConstants()) {
            if (code.equals(e.getCode())) {
                return e.getMessage();
            }
        }
        return null;
    }
}
