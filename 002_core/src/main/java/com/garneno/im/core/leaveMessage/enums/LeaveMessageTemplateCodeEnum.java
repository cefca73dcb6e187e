/*
 * Maps the string codes of the business scenarios that turn a chat into a leave message to
 * constants and display names. The scenarios are queue overflow, non-working time, and no agent
 * online during working hours.
 */
package com.garneno.im.core.leaveMessage.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 业务场景 枚举
 */
public enum LeaveMessageTemplateCodeEnum {
    QUEUE_OVER_FLOW("queueOverflow","排队溢出转留言"),
    NON_WORKING_TIME("nonWorkingTime","非工作时间转留言"),
    WORKING_HOURS_WITHOUT_KEFU("workingHoursWithoutKefu","工作时间无客服在线转留言")
    ;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    String code;

    String name;

    LeaveMessageTemplateCodeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Blank input (null, empty or whitespace) returns null without scanning. Matching is exact and
     * case-sensitive, so "queueOverflow" gives QUEUE_OVER_FLOW while "QueueOverflow" gives null.
     */
    public static LeaveMessageTemplateCodeEnum queryByCode(String code){
        if(StringUtils.isNotBlank(code)){
            for(LeaveMessageTemplateCodeEnum leaveMessageTemplateCodeEnum:values()){
                if(leaveMessageTemplateCodeEnum.getCode().equals(code)){
                    return leaveMessageTemplateCodeEnum;
                }
            }
        }
        return null;
    }

    /**
     * Follows the same rules as queryByCode, but yields the display name or null.
     */
    public static String queryNameByCode(String code){
        if(StringUtils.isNotBlank(code)){
            for(LeaveMessageTemplateCodeEnum leaveMessageTemplateCodeEnum:values()){
                if(leaveMessageTemplateCodeEnum.getCode().equals(code)){
                    return leaveMessageTemplateCodeEnum.getName();
                }
            }
        }
        return null;
    }
}
