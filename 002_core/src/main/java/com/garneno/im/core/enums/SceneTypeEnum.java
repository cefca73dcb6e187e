/*
 * Links verification scenes to message template codes. Each constant pairs an integer scene, a
 * template code string and a description. Two static methods translate in either direction by
 * scanning the constants.
 */
package com.garneno.im.core.enums;

import java.util.Objects;

public enum SceneTypeEnum {

    /**
     * 客服管理端登陆
     */
    MANAGE_SIDE_LOGIN(1, "manageSideLogin", "客服管理端登陆"),
    /**
     * 个人信息修改手机号
     */
    MANAGE_UPDATE_PHONE(2, "manageUpdatePhone", "个人信息修改手机号");


    private final Integer scene;

    private final String messageTemplateCode;

    private final String desc;

    SceneTypeEnum(Integer scene, String messageTemplateCode, String desc) {
        this.scene = scene;
        this.messageTemplateCode = messageTemplateCode;
        this.desc = desc;
    }

    /**
     * Uses Objects.equals, so a null scene matches nothing and yields null instead of throwing.
     * For example, 2 returns "manageUpdatePhone".
     */
    public static String getMessageTemplateCodeByScene(Integer scene) {
        for (SceneTypeEnum value : SceneTypeEnum.values()) {
            if (Objects.equals(value.getScene(), scene)) {
                return value.getMessageTemplateCode();
            }
        }
        return null;
    }

    /**
     * Matching is exact and case-sensitive. "manageSideLogin" returns 1, while "ManageSideLogin"
     * or null returns null.
     */
    public static Integer getSceneByMessageTemplateCode(String messageTemplateCode) {
        for (SceneTypeEnum value : SceneTypeEnum.values()) {
            if (Objects.equals(value.getMessageTemplateCode(), messageTemplateCode)) {
                return value.getScene();
            }
        }
        return null;
    }

    public Integer getScene() {
        return scene;
    }

    public String getMessageTemplateCode() {
        return messageTemplateCode;
    }

    public String getDesc() {
        return desc;
    }
}
