/*
 * Carries the input for creating or updating a call's service summary: a required call id, checked
 * as non-blank when bean validation is applied, and an optional remark. The service layer reads
 * both fields once and chooses insert or update by whether a summary already exists for that call
 * id. Equality, hashing and text form all cover exactly these two fields.
 */
package com.garneno.im.core.call.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

@ApiModel(value="电话服务总结新增/更新请求", description="电话服务总结新增")
public class CallSummaryAddRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主话单id
     */
    @ApiModelProperty(value = "主话单id")
    @NotBlank(message = "主话单id不能为空")
    private String callId;

    /**
     * 服务总结备注
     */
    @ApiModelProperty(value = "服务总结备注")
    private String summaryRemark;

    public String getCallId() {
        return callId;
    }

    public String getSummaryRemark() {
        return summaryRemark;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setSummaryRemark(String summaryRemark) {
        this.summaryRemark = summaryRemark;
    }

    /**
     * Two requests are equal when both fields match, with null matching only null; canEqual lets a
     * subclass refuse equality so the comparison stays symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CallSummaryAddRequest)) return false;
        final CallSummaryAddRequest other = (CallSummaryAddRequest) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$callId = this.getCallId();
        final Object other$callId = other.getCallId();
        if (this$callId == null ? other$callId != null : !this$callId.equals(other$callId)) return false;
        final Object this$summaryRemark = this.getSummaryRemark();
        final Object other$summaryRemark = other.getSummaryRemark();
        if (this$summaryRemark == null ? other$summaryRemark != null : !this$summaryRemark.equals(other$summaryRemark))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CallSummaryAddRequest;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result*59 plus its hash, or 43 for null; with both fields null
        // this gives (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $callId = this.getCallId();
        result = result * PRIME + ($callId == null ? 43 : $callId.hashCode());
        final Object $summaryRemark = this.getSummaryRemark();
        result = result * PRIME + ($summaryRemark == null ? 43 : $summaryRemark.hashCode());
        return result;
    }

    /**
     * The remark text appears here in full, and saveCallSummary logs the whole request through
     * this method.
     */
    @Override
    public String toString() {
        return "CallSummaryAddRequest(callId=" + this.getCallId() + ", summaryRemark=" + this.getSummaryRemark() + ")";
    }
}
