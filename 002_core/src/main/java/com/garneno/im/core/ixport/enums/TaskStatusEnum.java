/*
 * Lifecycle states of a task, each paired with the int code that TaskMapper methods take.
 */
package com.garneno.im.core.ixport.enums;

public enum TaskStatusEnum {
    TODO(0), DOING(1), SUCCESS(2), FAILED(3);

    private int code;

    TaskStatusEnum(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
