/*
 * Completion state of a dialog export log: 0 means not complete and 1 means complete. getByType
 * scans both constants and returns null for any other int, so callers must handle an unmatched
 * stored value.
 */
package com.garneno.im.core.enums;

public enum  DialogExportLogStatusEnum {

    NOT_COMPLETE(0,"未完成"),
    COMPLETE(1,"已完成");

    private int type;
    private String typeText;

    DialogExportLogStatusEnum(int type, String typeText) {
        this.type = type;
        this.typeText = typeText;
    }

    public static DialogExportLogStatusEnum getByType(int type) {
        for (DialogExportLogStatusEnum statisticEnum : DialogExportLogStatusEnum.values()) {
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
