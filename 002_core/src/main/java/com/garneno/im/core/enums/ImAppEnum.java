/*
 * Maps consultation-source app ids to constants through a linear scan. The ids are 0, 1001 and
 * 1002.
 */
package com.garneno.im.core.enums;

/**
 * 咨询来源枚举
 */
public enum ImAppEnum {
    YJJ(0, "药九九"),
    HYS(1001, "好药师"),
    WX(1002, "微信");

    private int appId;
    private String appName;

    /**
     * Compares primitive ints and returns null when no constant has the given id.
     */
    public static ImAppEnum getByAppId(int appId) {
        for (ImAppEnum imAppEnum : ImAppEnum.values()) {
            if (imAppEnum.getAppId() == appId) {
                return imAppEnum;
            }
        }
        return null;
    }

    ImAppEnum(int appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}
