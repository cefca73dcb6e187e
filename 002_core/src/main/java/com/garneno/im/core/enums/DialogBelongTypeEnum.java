/*
 * The owner a dialog belongs to: platform, store or group website, coded 1 to 3. Both lookups scan
 * the constants in turn. getByType returns the constant and getTextByType returns its label; each
 * returns null for an unmatched code such as 0.
 */
package com.garneno.im.core.enums;

public enum DialogBelongTypeEnum {

    PLATFORM_DIALOG(1, "平台会话"),

    STORE_DIALOG(2, "店铺会话"),

    GROUP_OFFICIAL_WEBSITE_DIALOG(3, "集团官网"),
    ;

    private int type;
    private String typeText;

    DialogBelongTypeEnum(int type, String typeText) {
        this.type = type;
        this.typeText = typeText;
    }

    public static DialogBelongTypeEnum getByType(int type) {
        for (DialogBelongTypeEnum e : DialogBelongTypeEnum.values()) {
            if (e.type == type) {
                return e;
            }
        }

        return null;
    }

    public static String getTextByType(int type) {
        for (DialogBelongTypeEnum e : DialogBelongTypeEnum.values()) {
            if (e.type == type) {
                return e.getTypeText();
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
