/*
 * Template kind, using the same codes as TaskTypeEnum: import is 1 and export is 2.
 */
package com.garneno.im.core.ixport.enums;

public enum  TemplateTypeEnum {
    IMPORT(1), EXPORT(2);

    private int code;

    TemplateTypeEnum(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
