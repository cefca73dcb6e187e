/*
 * Reasons a dialog ended, keyed by an int scene code from 0 to 14. A static block indexes every
 * constant by its scene into a map once the constants exist. That makes getByScene a single lookup
 * that returns null for an unknown code. Several constants share one label, so the name does not
 * identify a scene.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum DialogEndSceneEnum {

    NONE_CLOSE(0, "没有关闭"),

    SYSTEM_TIMEOUT(1, "客服超时，系统24小时自动关闭"),

    CUSTOM_TIMEOUT(2, "访客超时"),

    CUSTOM_CLOSE(3, "访客关闭"),

    KEFU_CLOSE(4, "客服关闭"),

    TO_DO(5, "转入待跟进"),

    TRANSFER(6, "强制转接"),

    ACCEPT_TRANSFER(7, "被接受转接"),

    KEFU_TIMEOUT(8, "客服超时关闭"),

    KEFU_ACCEPT_CLOSE(9, "客户主动进线留言关闭"),

    LEAVE_ACCEPT_CLOSE(10, "客户主动进线留言关闭"),

    KEFU_ACTIVE_CLOSE(11, "客户主动进线留言关闭"),

    KEFU_DEPART_CLOSE(12, "客服离职关闭"),

    TIMEOUT_SYSTEM_CLOSE(13, "超时系统关闭"),

    TOURIST_MESSAGE_SYSTEM_CLOSE(14, "游客留言系统关闭"),

    ;

    private int scene;

    private String name;

    private static Map<Integer, DialogEndSceneEnum> map = new HashMap<>();


    static {
        // Collectors.toMap throws on duplicate keys, so every scene code must stay unique or class
        // initialisation fails.
        map = Arrays.stream(DialogEndSceneEnum.values()).collect(Collectors.toMap(DialogEndSceneEnum::getScene, Function.identity()));
    }

    DialogEndSceneEnum(int scene, String name) {
        this.scene = scene;
        this.name = name;
    }

    public static DialogEndSceneEnum getByScene(int scene) {
        return map.get(scene);
    }


    public int getScene() {
        return scene;
    }

    public String getName() {
        return name;
    }
}
