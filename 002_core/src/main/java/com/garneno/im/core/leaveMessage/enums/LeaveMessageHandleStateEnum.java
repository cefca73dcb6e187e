/*
 * Maps the integer handle states of a leave message, 0 through 3, to their constants and display
 * names. The static lookups compare with Integer.equals over values() and return null when nothing
 * matches.
 */
package com.garneno.im.core.leaveMessage.enums;

import java.util.Objects;

/**
 * <p>
 * 留言处理状态 枚举
 */
public enum LeaveMessageHandleStateEnum {
    AWAITING_ALLOCATION(0,"待分配"),
    ALLOCATED(1,"已分配"),
    CONVERSATION_INITIATED(2,"已发起会话"),
    NO_NEED_ALLOCATION(3,"无需分配"),
    ;

    LeaveMessageHandleStateEnum(Integer code, String name) {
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
     * A null or unmatched code yields null, so callers must check the result. For example,
     * queryByCode(1) gives ALLOCATED and queryByCode(4) gives null.
     */
    public static LeaveMessageHandleStateEnum queryByCode(Integer code){
        if(Objects.nonNull(code)){
            for(LeaveMessageHandleStateEnum leaveMessageHandleStateEnum:values()){
                if(leaveMessageHandleStateEnum.getCode().equals(code)){
                    return leaveMessageHandleStateEnum;
                }
            }
        }
        return null;
    }

    /**
     * Runs the same scan as queryByCode but returns only the name. For example, 3 maps to the
     * no-allocation-needed label.
     */
    public static String queryNameByCode(Integer code){
        if(Objects.nonNull(code)){
            for(LeaveMessageHandleStateEnum leaveMessageHandleStateEnum:values()){
                if(leaveMessageHandleStateEnum.getCode().equals(code)){
                    return leaveMessageHandleStateEnum.getName();
                }
            }
        }
        return null;
    }
}
