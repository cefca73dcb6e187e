/*
 * Maps the integer codes stored for a leave-message-to-online switch to their constants and
 * display names: code 1 for a switch the user's message starts, 2 for one the agent starts. The
 * two static lookups scan values() and return null rather than throwing when nothing matches.
 */
package com.garneno.im.core.leaveMessage.enums;

import java.util.Objects;

/**
 * <p>
 * 留言转在线类型 枚举
 */
public enum LeaveMessageChangeOnlineTypeEnum {
    USER_CREATE(1,"用户留言发起接入客服"),
    KEFU_ACTIVE(2,"客服主动发起"),
    ;

    LeaveMessageChangeOnlineTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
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

    Integer code;

    String name;

    /**
     * A null code, or one with no matching constant, returns null. For example, queryByCode(2)
     * gives KEFU_ACTIVE and queryByCode(3) gives null.
     */
    public static LeaveMessageChangeOnlineTypeEnum queryByCode(Integer code){
        if(Objects.nonNull(code)){
            for(LeaveMessageChangeOnlineTypeEnum leaveMessageChangeOnlineTypeEnum:values()){
                if(leaveMessageChangeOnlineTypeEnum.getCode().equals(code)){
                    return leaveMessageChangeOnlineTypeEnum;
                }
            }
        }
        return null;
    }

    public static String queryNameByCode(Integer code){
        if(Objects.nonNull(code)){
            for(LeaveMessageChangeOnlineTypeEnum leaveMessageChangeOnlineTypeEnum:values()){
                if(leaveMessageChangeOnlineTypeEnum.getCode().equals(code)){
                    return leaveMessageChangeOnlineTypeEnum.getName();
                }
            }
        }
        return null;
    }
}
