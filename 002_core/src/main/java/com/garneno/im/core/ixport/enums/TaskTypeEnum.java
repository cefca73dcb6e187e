/*
 * Separates import tasks, code 1, from export tasks, code 2.
 */
package com.garneno.im.core.ixport.enums;

public enum TaskTypeEnum {
    IMPORT(1), EXPORT(2);

    private int code;

    TaskTypeEnum(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
