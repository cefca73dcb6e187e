/*
 * Holds notice texts keyed by a channel type string ("I9" or "STATION") and an integer scene. Each
 * has a title and a message template with a %s slot. The three static finders share one linear
 * scan over values(), and differ only in whether they return the message, the whole constant or
 * the title.
 */
package com.garneno.im.core.enums;

import java.util.Objects;

public enum NoticeMsgEnum {

    I9_NOTICE_1("I9", 1, "", "工单%s，请尽快处理！"),
    I9_NOTICE_2("I9", 2, "", "您的工单%s预计4小时后即将超时，请尽快处理！"),
    I9_NOTICE_3("I9", 3, "", "您的工单%s已超时，请尽快处理！"),
    STATION_NOTICE_1("STATION", 1, "您有一条新工单，请查看", "工单%s，请尽快处理！"),
    STATION_NOTICE_2("STATION", 2, "工单即将超时提醒", "您的工单%s预计4小时后即将超时，请尽快处理！"),
    STATION_NOTICE_3("STATION", 3, "工单超时提醒", "您的工单%s已超时，请尽快处理！"),
    STATION_NOTICE_4("STATION", 4, "催单提醒", "工单%s被催单 ，请尽快处理！"),
    STATION_NOTICE_5("STATION", 5, "在线客服新增消息消息数量提醒", "%s"),
    ;

    private final String type;
    private final Integer scene;
    private final String title;
    private final String msg;

    NoticeMsgEnum(String type, Integer scene, String title, String msg) {
        this.type = type;
        this.scene = scene;
        this.title = title;
        this.msg = msg;
    }

    /**
     * Matches with Objects.equals on both keys, so a null type or scene, or an unknown pair such
     * as ("I9", 4), falls through to null. ("STATION", 2) returns the four-hour timeout template.
     * The scan returns the first match, which is the only one while each type and scene pair stays
     * unique.
     */
    public static String getMsgByTypeAndScene(String type, Integer scene) {
        for (NoticeMsgEnum em : NoticeMsgEnum.values()) {
            if (Objects.equals(em.getType(), type) && Objects.equals(em.getScene(), scene)) {
                return em.getMsg();
            }
        }
        return null;
    }

    public static NoticeMsgEnum getEnumByTypeAndScene(String type, Integer scene) {
        for (NoticeMsgEnum em : NoticeMsgEnum.values()) {
            if (Objects.equals(em.getType(), type) && Objects.equals(em.getScene(), scene)) {
                return em;
            }
        }
        return null;
    }

    public static String getTitleByTypeAndScene(String type, Integer scene) {
        for (NoticeMsgEnum em : NoticeMsgEnum.values()) {
            if (Objects.equals(em.getType(), type) && Objects.equals(em.getScene(), scene)) {
                return em.getTitle();
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public Integer getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
