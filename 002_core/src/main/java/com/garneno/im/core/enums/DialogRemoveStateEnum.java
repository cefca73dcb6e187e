/*
 * Recycle-bin state of a dialog as a primitive int: 0 not moved there, 1 moved there.
 */
package com.garneno.im.core.enums;

/**
 * 会话是否放入回收站
 */
public enum DialogRemoveStateEnum {

    NO(0, "未放入回收站"),
    YES(1, "已放入回收站");

    private final int state;
    private final String desc;

    DialogRemoveStateEnum(int state, String desc) {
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
