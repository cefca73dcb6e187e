/*
 * Favorite state of a knowledge item as a primitive int: 0 for a cancelled favorite, 1 for
 * favorited.
 */
package com.garneno.im.core.enums;

/**
 * 知识收藏状态
 */
public enum KnowledgeFavoriteStateEnum {

    FAVORITE_CANCEL(0, "取消收藏"),
    FAVORITE(1, "收藏");

    private final int state;
    private final String desc;

    KnowledgeFavoriteStateEnum(int state, String desc) {
        this.state = state;
        this.desc = desc;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }
}
