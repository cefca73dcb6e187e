package com.garneno.im.core.enums;

/**
 * Deleted-or-not flag using the same 0 and 1 codes as DeleteEnum. getByType scans both constants
 * and returns null when the int matches neither.
 */
public enum  DeletedEnum {

    NOT_DEL(0,"未删除"),
    DEL(1,"已删除");

    private int type;
    private String typeText;

    DeletedEnum(int type, String typeText) {
        this.type = type;
        this.typeText = typeText;
    }

    public static DeletedEnum getByType(int type) {
        for (DeletedEnum statisticEnum : DeletedEnum.values()) {
            if (statisticEnum.getType() == type) {
                return statisticEnum;
            }
        }

        return null;
    }

    public int getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }
}
