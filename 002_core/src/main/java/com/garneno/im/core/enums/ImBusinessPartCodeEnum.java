/*
 * Looks up a source-system constant by its business-part code string. Only the single JZT constant
 * exists.
 */
package com.garneno.im.core.enums;

/**
 * 来源系统枚举
 */
public enum ImBusinessPartCodeEnum {
    JZT("S00009999","jzt");

    private String businessPartCode;
    private String businessPartName;

    public static ImBusinessPartCodeEnum getByBusinessPartCode(String businessPartCode){
        for (ImBusinessPartCodeEnum businessPartCodeEnum : ImBusinessPartCodeEnum.values()) {
            // equals is called on the constant's own code, so a null argument simply fails to
            // match and the method returns null instead of throwing.
            if(businessPartCodeEnum.getBusinessPartCode().equals(businessPartCode)){
                return businessPartCodeEnum;
            }
        }
        return null;
    }

    ImBusinessPartCodeEnum(String businessPartCode, String businessPartName) {
        this.businessPartCode = businessPartCode;
        this.businessPartName = businessPartName;
    }

    public String getBusinessPartCode() {
        return businessPartCode;
    }

    public String getBusinessPartName() {
        return businessPartName;
    }
}
