/*
 * Lists portal entry points with codes 7 to 17, each with a label and a numeric source.
 * queryByCode scans values() to turn a code back into its constant. officialWebSizeSet gathers
 * codes 14, 15 and 16 so callers can test a code for membership without naming those constants.
 */
package com.garneno.im.core.manage.enums;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 枚举无需登录响应 枚举
 *
 */
public enum NotNeedLoginPortalTypeEnum {
    /**
     * 数字和描述的映射关系
     */
    OWN_ODER(7, "自营_订单管理_销售订单查询",1),
    OWN_CUSTOMER(8, "自营_客户管理_客户查询",1),
    THIRD_ODER(9, "三方_订单管理_销售订单",2),
    THIRD_CUSTOMER(10, "三方_客户中心_客户管理",2),
    OWN_FLOAT(11, "自营_悬浮",1),
    THIRD_FLOAT(12, "三方_悬浮",2),
    HISTORY_DIALOG(13, "历史会话",0),
    WX_OFFICIAL_ACCOUNT(14, "示例集团公众号",0),
    WX_SERVICE_ACCOUNT(15, "集团客户服务公众号",0),
    WX_OFFICIAL_WEBSITE(16, "示例集团官网",0),
    PLATFORM_CUSTOMER(17, "平台_客户管理_客户查询", 3);

    /** 代码. */
    private Integer code;

    /** 描述. */
    private String name;

    /**
     * Source is 1 for the OWN_ constants, 2 for the THIRD_ ones, 3 for PLATFORM_CUSTOMER and 0 for
     * the rest.
     */
    private Integer source;

    public static final Set<Integer> officialWebSizeSet = new HashSet<>();

    static {
        // The static block runs after all constants are built, so their codes can be read here.
        // The set is public and mutable, so a caller's change is seen by every later check.
        officialWebSizeSet.add(WX_OFFICIAL_ACCOUNT.code);
        officialWebSizeSet.add(WX_SERVICE_ACCOUNT.code);
        officialWebSizeSet.add(WX_OFFICIAL_WEBSITE.code);
    }

    NotNeedLoginPortalTypeEnum(Integer code, String name, Integer source) {
        this.code = code;
        this.name = name;
        this.source = source;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Returns null for a null or unmatched code such as 6 or 18. For example, 13 gives
     * HISTORY_DIALOG.
     */
    public static NotNeedLoginPortalTypeEnum queryByCode(Integer code) {
        if(Objects.nonNull(code)) {
            for (NotNeedLoginPortalTypeEnum notNeedLoginPortalTypeEnum : NotNeedLoginPortalTypeEnum.values()) {
                if (code.equals(notNeedLoginPortalTypeEnum.getCode())) {
                    return notNeedLoginPortalTypeEnum;
                }
            }
        }
        return null;
    }
}
