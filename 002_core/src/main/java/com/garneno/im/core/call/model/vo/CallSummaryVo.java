/*
 * Holds the service summary returned for one call: its id, the call id, the remark text, and who
 * last updated it and when. queryCallSummaryByCallId returns either a converted stored row or a
 * freshly constructed instance with every field null. saveCallSummary treats a null callSummaryId
 * as meaning no summary exists yet, so that field doubles as the existence flag. Equality, hashing
 * and toString cover all five fields in declaration order.
 */
package com.garneno.im.core.call.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value="电话服务总结返回对象", description="电话服务总结返回对象")
public class CallSummaryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 服务总结id
     */
    @ApiModelProperty(value = "服务总结id")
    private Long callSummaryId;

    /**
     * 主话单id
     */
    @ApiModelProperty(value = "主话单id")
    private String callId;

    /**
     * 服务总结备注
     */
    @ApiModelProperty(value = "服务总结备注")
    private String summaryRemark;

    /**
     * 更新人姓名
     */
    @ApiModelProperty(value = "更新人姓名")
    private String updateUserName;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    private Date updateTime;

    /**
     * Null when no stored summary matched, which is the signal saveCallSummary uses to choose
     * insert over update.
     */
    public Long getCallSummaryId() {
        return callSummaryId;
    }

    public String getCallId() {
        return callId;
    }

    public String getSummaryRemark() {
        return summaryRemark;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    /**
     * Returns the held Date reference itself, so a caller that changes it changes this object too.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public void setCallSummaryId(Long callSummaryId) {
        this.callSummaryId = callSummaryId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setSummaryRemark(String summaryRemark) {
        this.summaryRemark = summaryRemark;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    /**
     * Keeps the given Date reference as is, without copying it.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Compares field by field in declaration order, with null equal only to null; updateTime uses
     * Date.equals, so two times one millisecond apart make the objects unequal. canEqual keeps the
     * comparison symmetric with subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CallSummaryVo)) return false;
        final CallSummaryVo other = (CallSummaryVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$callSummaryId = this.getCallSummaryId();
        final Object other$callSummaryId = other.getCallSummaryId();
        if (this$callSummaryId == null ? other$callSummaryId != null : !this$callSummaryId.equals(other$callSummaryId))
            return false;
        final Object this$callId = this.getCallId();
        final Object other$callId = other.getCallId();
        if (this$callId == null ? other$callId != null : !this$callId.equals(other$callId)) return false;
        final Object this$summaryRemark = this.getSummaryRemark();
        final Object other$summaryRemark = other.getSummaryRemark();
        if (this$summaryRemark == null ? other$summaryRemark != null : !this$summaryRemark.equals(other$summaryRemark))
            return false;
        final Object this$updateUserName = this.getUpdateUserName();
        final Object other$updateUserName = other.getUpdateUserName();
        if (this$updateUserName == null ? other$updateUserName != null : !this$updateUserName.equals(other$updateUserName))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CallSummaryVo;
    }

    @Override
    public int hashCode() {
        // Uses the same 59/43 folding over five fields; the all-null instance returned for a
        // missing summary goes 102, 6061, 357642, 21100921 and ends at 1244954382, and larger
        // field hashes simply wrap around in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $callSummaryId = this.getCallSummaryId();
        result = result * PRIME + ($callSummaryId == null ? 43 : $callSummaryId.hashCode());
        final Object $callId = this.getCallId();
        result = result * PRIME + ($callId == null ? 43 : $callId.hashCode());
        final Object $summaryRemark = this.getSummaryRemark();
        result = result * PRIME + ($summaryRemark == null ? 43 : $summaryRemark.hashCode());
        final Object $updateUserName = this.getUpdateUserName();
        result = result * PRIME + ($updateUserName == null ? 43 : $updateUserName.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Date is rendered through its own toString, which uses the JVM's default time zone.
        return "CallSummaryVo(callSummaryId=" + this.getCallSummaryId() + ", callId=" + this.getCallId() + ", summaryRemark=" + this.getSummaryRemark() + ", updateUserName=" + this.getUpdateUserName() + ", updateTime=" + this.getUpdateTime() + ")";
    }
}
