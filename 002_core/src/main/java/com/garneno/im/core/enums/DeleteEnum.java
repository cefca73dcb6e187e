/*
 * Deleted-or-not flag holding its stored int and display text. getByStatus maps 0 or 1 back to a
 * constant by scanning values() and returns null for any other int, such as 2.
 */
package com.garneno.im.core.enums;

public enum  DeleteEnum {

    DELETE_NO(0,"未删除"),
    DELETE_YES(1,"已删除");

    private int deleteStatus;

    private String statusText;

    DeleteEnum(int deleteStatus, String statusText) {
        this.deleteStatus = deleteStatus;
        this.statusText = statusText;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public String getStatusText() {
        return statusText;
    }

    public static DeleteEnum getByStatus(int status) {
        for (DeleteEnum statusEnum : DeleteEnum.values()) {
            if (statusEnum.deleteStatus == status) {
                return statusEnum;
            }
        }
        return null;
    }
}
