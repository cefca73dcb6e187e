/*
 * Pairs one conversation's organisation code and dialog id with the time of its last message, in a
 * mutable bean that callers fill through setters. Equality, hashing and the text form all read the
 * fields through the getters, so they follow whatever the setters last stored, and null is a legal
 * value for every field.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("访客超时配置信息")
public class DialogInfoLastTimeDTO {

    @ApiModelProperty("组织编码")
    private String businessPartCode;

    @ApiModelProperty("会话Id")
    private String dialogId;
    /**
     * This is a boxed Long, so it stays null until set, and equals and hashCode treat null as a
     * value of its own rather than as zero.
     */
    @ApiModelProperty("最后一条消息时间")
    private Long lastMsgTime;

    public String getBusinessPartCode() {
        return businessPartCode;
    }

    public String getDialogId() {
        return dialogId;
    }

    public Long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setBusinessPartCode(String businessPartCode) {
        this.businessPartCode = businessPartCode;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setLastMsgTime(Long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    /**
     * Compares lastMsgTime, then businessPartCode, then dialogId, and returns false at the first
     * mismatch; two nulls count as equal, and the other object's canEqual lets a subclass refuse
     * to equal this class.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DialogInfoLastTimeDTO)) return false;
        final DialogInfoLastTimeDTO other = (DialogInfoLastTimeDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$lastMsgTime = this.getLastMsgTime();
        final Object other$lastMsgTime = other.getLastMsgTime();
        if (this$lastMsgTime == null ? other$lastMsgTime != null : !this$lastMsgTime.equals(other$lastMsgTime))
            return false;
        final Object this$businessPartCode = this.getBusinessPartCode();
        final Object other$businessPartCode = other.getBusinessPartCode();
        if (this$businessPartCode == null ? other$businessPartCode != null : !this$businessPartCode.equals(other$businessPartCode))
            return false;
        final Object this$dialogId = this.getDialogId();
        final Object other$dialogId = other.getDialogId();
        if (this$dialogId == null ? other$dialogId != null : !this$dialogId.equals(other$dialogId)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DialogInfoLastTimeDTO;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in each field as result * 59 plus its hash, using 43 for null;
        // with all three fields null this gives 102, then 6061, then 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $lastMsgTime = this.getLastMsgTime();
        result = result * PRIME + ($lastMsgTime == null ? 43 : $lastMsgTime.hashCode());
        final Object $businessPartCode = this.getBusinessPartCode();
        result = result * PRIME + ($businessPartCode == null ? 43 : $businessPartCode.hashCode());
        final Object $dialogId = this.getDialogId();
        result = result * PRIME + ($dialogId == null ? 43 : $dialogId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DialogInfoLastTimeDTO(businessPartCode=" + this.getBusinessPartCode() + ", dialogId=" + this.getDialogId() + ", lastMsgTime=" + this.getLastMsgTime() + ")";
    }
}
