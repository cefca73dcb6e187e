/*
 * Numbers each agent state combined with whether the agent has a conversation. Codes run from 1000
 * to 1013 in pairs: the even code means with a conversation and the next odd code means without
 * one.
 */
package com.garneno.im.core.enums;

public enum StateNumberEnum {
    ONLINE_CONVERSATION(1000,"在线有对话"),ONLINE_NO_CONVERSATION(1001,"在线无对话"),
    BUSY_CONVERSATION(1002,"忙碌有对话"),BUSY_NO_CONVERSATION(1003,"忙碌无对话"),
    TRAINING_CONVERSATION(1004,"培训有对话"),TRAINING_NO_CONVERSATION(1005,"培训无对话"),
    MEETING_CONVERSATION(1006,"会议有对话"),MEETING_NO_CONVERSATION(1007,"会议无对话"),
    DINING_CONVERSATION(1008,"就餐有对话"),DINING_NO_CONVERSATION(1009,"就餐无对话"),
    BREAKS_CONVERSATION(1010,"小休有对话"),BREAKS_NO_CONVERSATION(1011,"小休无对话"),
    OFFLINE_CONVERSATION(1012,"离线有对话"),OFFLINE_NO_CONVERSATION(1013,"离线无对话");


    /**
     * For example, BUSY gives 1002 with a conversation and 1003 without. OFFLINE gives 1012 and
     * 1013. No lookup from code to constant is provided here.
     */
    private int statusKey;
    private String statusValue;

    private StateNumberEnum(int statusKey,String statusValue){
        this.statusKey = statusKey;
        this.statusValue = statusValue;
    }

    public int getStatusKey() {
        return statusKey;
    }

    public String getStatusValue() {
        return statusValue;
    }
}
