/*
 * Classifies menu entries as directory, page or button by an int type, with getByType scanning the
 * three constants.
 */
package com.garneno.im.core.enums;

/**
 * description: 菜单类型
 */
public enum MenuTypeEnum {

    DIR(0, "目录"),
    PAGE(1, "页面"),
    BUTTON(2, "按钮");

    private int type;

    private String typeText;

    MenuTypeEnum(int type, String typeText) {
        this.type = type;
        this.typeText = typeText;
    }

    public static MenuTypeEnum getByType(int type) {
        for (MenuTypeEnum menuTypeEnum : MenuTypeEnum.values()) {
            if(menuTypeEnum.getType() == type) {
                return menuTypeEnum;
            }
        }
        // Reached for any type other than 0, 1 or 2, so callers must handle null.
        return null;
    }

    public int getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }
}
