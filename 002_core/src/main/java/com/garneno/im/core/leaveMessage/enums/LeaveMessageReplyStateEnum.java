/*
 * Maps the integer reply states of a leave message to constants and display names: 0 waiting, 1
 * replied, 2 no reply needed, 3 closed by the system on timeout. The lookups by code return null
 * when nothing matches.
 */
package com.garneno.im.core.leaveMessage.enums;

import java.util.Objects;

/**
 * <p>
 * 留言回复状态 枚举
 */
public enum LeaveMessageReplyStateEnum {
    WAITING_FOR_REPLY(0,"待回复"),
    REPLIED(1,"已回复"),
    NOT_NEED_REPLIED(2,"无需回复"),
    TIMEOUT_SYSTEM_CLOSE(3,"超时系统关闭")
    ;

    LeaveMessageReplyStateEnum(Integer code, String name) {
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
     * Compares by value with Integer.equals, so an Integer of 3 from any source matches
     * TIMEOUT_SYSTEM_CLOSE. A null input or a code outside 0..3 returns null.
     */
    public static LeaveMessageReplyStateEnum queryByCode(Integer code){
        if(Objects.nonNull(code)){
            for(LeaveMessageReplyStateEnum leaveMessageReplyStateEnum:values()){
                if(leaveMessageReplyStateEnum.getCode().equals(code)){
                    return leaveMessageReplyStateEnum;
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty name, when no constant matches.
     */
    public static String queryNameByCode(Integer code){
        if(Objects.nonNull(code)){
            for(LeaveMessageReplyStateEnum leaveMessageReplyStateEnum:values()){
                if(leaveMessageReplyStateEnum.getCode().equals(code)){
                    return leaveMessageReplyStateEnum.getName();
                }
            }
        }
        return null;
    }
}
