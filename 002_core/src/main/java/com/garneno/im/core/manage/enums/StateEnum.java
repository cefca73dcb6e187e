/*
 * Holds byte state values for work-order and field-management columns, grouped under a comment
 * naming each column. Values repeat across groups: WORK_ORDER_BASE_CURRENT_STATE_UNCLAIMED and
 * FIELD_MANAGE_DELETED_YES both hold 0. A byte therefore identifies a state only together with its
 * column, and there is no reverse lookup from byte to constant.
 */
package com.garneno.im.core.manage.enums;

/**
 * @Description: 状态枚举
 */
public enum StateEnum {
    /**
     * 工单状态（WorkOrderBase）
     */
    //current_state
    WORK_ORDER_BASE_CURRENT_STATE_UNCLAIMED( (byte)0),
    WORK_ORDER_BASE_CURRENT_STATE_PROCESSING( (byte)1),
    WORK_ORDER_BASE_CURRENT_STATE_END( (byte)2),
    WORK_ORDER_BASE_CURRENT_STATE_RETURN( (byte)3),
    WORK_ORDER_BASE_CURRENT_STATE_ABNORMAL( (byte)4),
    WORK_ORDER_BASE_CURRENT_STATE_INVALID( (byte)5),
    //time_out_state
    WORK_ORDER_BASE_TIME_OUT_STATE_NO( (byte)0),
    WORK_ORDER_BASE_TIME_OUT_STATE_YES( (byte)1),
    WORK_ORDER_BASE_TIME_OUT_STATE_SOON( (byte)2),

    /**
     * 字段管理（FieldManage）
     */
    //current_state
    FIELD_MANAGE_CURRENT_STATE_ENABLE( (byte)0),
    FIELD_MANAGE_CURRENT_STATE_PROHIBIT( (byte)1),

    //edit_state
    FIELD_MANAGE_EDIT_STATE_YES( (byte)0),
    FIELD_MANAGE_EDIT_STATE_NO( (byte)1),

    //does_expire
    FIELD_MANAGE_DOES_EXPIRE_YES( (byte)0),
    FIELD_MANAGE_DOES_EXPIRE_NO( (byte)1),

    //system_field
    FIELD_MANAGE_SYSTEM_FIELD_YES( (byte)0),
    FIELD_MANAGE_SYSTEM_FIELD_NO( (byte)1),

    //deleted
    FIELD_MANAGE_DELETED_YES( (byte)0),
    FIELD_MANAGE_DELETED_NO( (byte)1),

    /**
     * The lone semicolon ends the constant list so the constructor and field can follow. The
     * trailing comma before it is legal Java.
     */
    ;








    /**
     * 构造方法
     *
     * @param value 状态值
     */
    StateEnum(byte value) {
        this.value = value;
    }

    /**
     * 设置状态值
     *
     * @param value 状态值
     */
    private void setValue(byte value) {
        this.value = value;
    }

    /**
     * 获取状态值
     *
     * @return 状态值
     */
    public byte getaByte() {
        // Returns the raw byte to compare against, or store in, the matching column.
        return value;
    }

    /**
     * 状态值
     */
    private byte value;


}
