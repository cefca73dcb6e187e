/*
 * Names the i9 notification kinds, each keyed by a mail template code string with a description.
 * Static helpers resolve a template code string, a constant, or a numeric timeout type into a
 * constant or its code. The three work-order notifications are also reachable by number through
 * getType(Integer).
 */
package com.garneno.im.core.enums;

import org.springframework.util.StringUtils;

/**
 * 发送i9通知的类型
 */
public enum SendI9MessageEnum {
    COMPANY_ADD("companyAddNotifyMailTemplateCode","新增企业管理员"),
    COMPANY_DEPART("companyDepartNotifyMailTemplateCode","企业管理员离职"),
    STORE_DEPART("storeDepartNotifyMailTemplateCode","店铺管理员离职"),
    CUSTOMER_SERVICE_DEPART("customerServiceDepartNotifyMailTemplateCode","客服离职"),
    STORE_ADD("storeAddNotifyMailTemplateCode","新增店铺管理员"),
    CUSTOMER_SERVICE_ADD("customerServiceAddNotifyMailTemplateCode","新增客服"),
    WARNING_STATE_NOTIFY("warningStateNotifyTemplateCode","工单即将超时提醒通知"),
    TIMEOUT_STATE_NOTIFY("timeoutStateNotifyTemplateCode","工单超时提醒通知"),
    DISPENSE_STATE_NOTIFY("dispenseStateNotifyTemplateCode","工单分配提醒通知");

    /**
     * Spring's StringUtils.isEmpty treats both null and "" as empty and returns null early.
     * Otherwise the match is exact and case-sensitive, so "companyAddNotifyMailTemplateCode" gives
     * COMPANY_ADD.
     */
    public static SendI9MessageEnum getByType(String type){
        if(StringUtils.isEmpty(type)) return null;
        for(SendI9MessageEnum dicType : SendI9MessageEnum.values()){
            if(dicType.getType().equals(type)){
                return dicType;
            }
        }
        return null;
    }
    SendI9MessageEnum(String type,String desc){
        this.type = type;
        this.desc = desc;
    }
    private String type;
    private String desc;

    /**
     * The argument is itself one of the values scanned, so a non-null constant finds its own type
     * on the scan and returns it. A literal null call is ambiguous with getType(Integer) at
     * compile time, so it needs a cast.
     */
    public static String getType(SendI9MessageEnum i9MessageEnum){
        if(i9MessageEnum == null) return null;
        for(SendI9MessageEnum itemType : SendI9MessageEnum.values()){
            if(itemType.getType().equals(i9MessageEnum.type)){
                return i9MessageEnum.type;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Maps 1 → DISPENSE_STATE_NOTIFY, 2 → WARNING_STATE_NOTIFY and 3 → TIMEOUT_STATE_NOTIFY. Null
     * and any other number give null. Because of the null check above, the comparisons below can
     * unbox safely.
     */
    public static String getType(Integer overTimeType) {
        if(overTimeType == null) return null;
        if(overTimeType == 1)
            return DISPENSE_STATE_NOTIFY.getType();
        else if (overTimeType == 2)
            return WARNING_STATE_NOTIFY.getType();
        else if (overTimeType == 3)
            return TIMEOUT_STATE_NOTIFY.getType();
        return null;
    }
}
