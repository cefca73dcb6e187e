/*
 * Names portal entry points by codes 1 to 16 with a label, reusing the codes and constant names of
 * NotNeedLoginPortalTypeEnum for 7 to 16 but with no source value. queryByCode returns the
 * constant and getNameByCode returns just its label; both scan values() in declaration order.
 * touristModeList gathers codes 14, 15 and 16.
 */
package com.garneno.im.core.manage.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 枚举响应 枚举
 *
 */
public enum PortalTypeEnum {
    /**
     * 数字和描述的映射关系
     */
    COMMON_ACCESS(1, "商城首页"),
    ORDER_DETAIL(2, "订单详情"),
    SHOP_DETAIL(3, "商详页"),
    MY(4, "我的"),
    SHOP_HOME(5, "店铺首页"),
    MALL_HOME(6, "商城首页"),
    OWN_ODER(7, "自营_订单管理_销售订单查询"),
    OWN_CUSTOMER(8, "自营_客户管理_客户查询"),
    THIRD_ODER(9, "三方_订单管理_销售订单"),
    THIRD_CUSTOMER(10, "三方_客户中心_客户管理"),
    OWN_FLOAT(11, "自营_悬浮"),
    THIRD_FLOAT(12, "三方_悬浮"),
    HISTORY_DIALOG(13, "历史会话"),
    WX_OFFICIAL_ACCOUNT(14, "示例集团"),
    WX_SERVICE_ACCOUNT(15, "示例客户服务"),
    WX_OFFICIAL_WEBSITE(16, "示例集团官网");

    /** 代码. */
    private Integer code;

    /** 描述. */
    private String name;


    /**
     * 非注册登录
     */
    public static final List<Integer> touristModeList = new ArrayList<>();

    static {
        // Runs once after all constants exist. Being a List, contains checks are linear, and a
        // caller's additions are seen by every later check.
        touristModeList.add(WX_OFFICIAL_ACCOUNT.code);
        touristModeList.add(WX_SERVICE_ACCOUNT.code);
        touristModeList.add(WX_OFFICIAL_WEBSITE.code);
    }

    PortalTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public static PortalTypeEnum queryByCode(Integer code) {
        if(Objects.nonNull(code)) {
            for (PortalTypeEnum portalTypeEnum : PortalTypeEnum.values()) {
                if (code.equals(portalTypeEnum.getCode())) {
                    return portalTypeEnum;
                }
            }
        }
        return null;
    }

    /**
     * Gives null for a null or unknown code such as 0 or 17. For example, 13 yields
     * HISTORY_DIALOG's label.
     */
    public static String getNameByCode(Integer code) {
        if(Objects.nonNull(code)) {
            for (PortalTypeEnum portalTypeEnum : PortalTypeEnum.values()) {
                if (code.equals(portalTypeEnum.getCode())) {
                    return portalTypeEnum.getName();
                }
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
