/*
 * Maps reminder settings to integer codes: closed (1), 30 minutes before the end (2) and custom
 * (3). Two static lookups scan the constants in declaration order to resolve a code into the
 * constant or into its display name.
 */
package com.garneno.im.core.enums;

import java.util.Objects;

public enum RemindNotifyEnum {

    CLOSE(1,"关闭"),NEAR_THIRTY_MINUTE(2,"距结束30分钟"),CUSTOM_MINUTE(3,"自定义");

    Integer code;
    String name;

    RemindNotifyEnum(Integer code,String name){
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

    /**
     * Compares with Integer.equals, so values match even outside the Integer cache. Returns null
     * for a null code or for one with no constant, for example 4.
     */
    public static RemindNotifyEnum queryByCode(Integer code){
        if(Objects.nonNull(code)){
            for(RemindNotifyEnum remindNotifyEnum : values()){
                if(remindNotifyEnum.getCode().equals(code)){
                    return remindNotifyEnum;
                }
            }
        }
        return null;
    }

    /**
     * Works the same way as queryByCode but returns the name. For example, 2 gives "距结束30分钟", and
     * null or 0 gives null.
     */
    public static String queryNameByCode(Integer code){
        if(Objects.nonNull(code)){
            for(RemindNotifyEnum remindNotifyEnum : values()){
                if(remindNotifyEnum.getCode().equals(code)){
                    return remindNotifyEnum.getName();
                }
            }
        }
        return null;
    }
}
