/*
 * Maps the integer scene that started a dialog to a constant carrying two texts: name, and
 * msgShowContent. getByScene looks the constant up in a map keyed by scene, which is filled once
 * when the class initializes. Different scenes may share texts: KEFU_CREATE and KEFU_ACTIVE have
 * the same name, and both history scenes have the same msgShowContent.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum DialogStartSceneEnum {


    QUEUE(1, "排队接入", "接入会话"),
    LEAVE_MESSAGE(2, "留言转入", "留言发起"),
    ACCEPT_TRANSFER(3, "接受转接", "转入会话"),
    TRANSFER(4, "强制转接", "转入会话"),
    TO_DO(5, "待跟进转入", "待跟进发起"),
    KEFU_CREATE(6, "客服主动发起", "主动搜索发起"),
    KEFU_QUEUE_START(7, "客服强制在排队中发起", "排队发起"),
    HISTORY_BEFORE_REMOVE(8, "会话中列表历史会话发起", "历史会话发起"),
    HISTORY_AFTER_REMOVE(9, "移除后的历史会话发起", "历史会话发起"),
    USER_CREATE(10, "客户主动发起", "客户主动发起"),
    KEFU_ACTIVE(11, "客服主动发起", "客服主动创建会话"),
    SYSTEM_LEAVE_MESSAGE_ACTIVE(12, "系统分配客服", "系统分配客服"),
    ;

    /**
     * 枚举值
     */
    private int scene;

    /**
     * 枚举 中文
     */
    private String name;
    private String msgShowContent;

    private static Map<Integer, DialogStartSceneEnum> map = new HashMap<>();

    static {
        // Collectors.toMap throws IllegalStateException on a duplicate key, so a new constant that
        // reuses an existing scene number makes class initialization fail.
        map = Arrays.stream(DialogStartSceneEnum.values()).collect(Collectors.toMap(DialogStartSceneEnum::getScene, Function.identity()));
    }

    DialogStartSceneEnum(int scene, String name,String msgShowContent) {
        this.scene = scene;
        this.name = name;
        this.msgShowContent = msgShowContent;
    }

    /**
     * Returns null for any scene with no constant, such as 0 or 13.
     */
    public static DialogStartSceneEnum getByScene(int scene) {
        return map.get(scene);
    }


    public int getScene() {
        return scene;
    }

    public String getName() {
        return name;
    }

    public String getMsgShowContent() {
        return msgShowContent;
    }

}
