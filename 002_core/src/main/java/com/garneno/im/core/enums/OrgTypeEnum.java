/*
 * Maps an integer organisation type, 0 to 3, to its descriptive label, with a lookup from code to
 * label.
 */
package com.garneno.im.core.enums;

public enum OrgTypeEnum {
    ALL_0(0, "整体"),
    JT_KF_1(1, "集团客服"),
    YJJPT_KF_2(2, "药九九平台客服"),
    QYQG_KF_3(3, "区域企管客服"),
    ;

    private final Integer orgType;
    private final String orgTypeDesc;

    OrgTypeEnum(Integer orgType, String orgTypeDesc) {
        this.orgType = orgType;
        this.orgTypeDesc = orgTypeDesc;
    }

    /**
     * Calls equals on each constant's non-null code, so a null orgType simply matches nothing. An
     * unknown code such as 5 returns an empty string, not null.
     */
    public static String getByOrgTypeDesc(Integer orgType) {
        for (OrgTypeEnum orgTypeEnum : OrgTypeEnum.values()) {
            if (orgTypeEnum.getOrgType().equals(orgType)) {
                return orgTypeEnum.getOrgTypeDesc();
            }
        }
        return "";
    }

    public Integer getOrgType() {
        return orgType;
    }

    public String getOrgTypeDesc() {
        return orgTypeDesc;
    }
}
