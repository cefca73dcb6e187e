/*
 * Describes one qualification-change audit record: its id, the apply and approval times, a numeric
 * status with a separate display string, and the reject reason. The id is written to JSON as a
 * string, while the other fields use Jackson's default handling. Void setters fill the object, and
 * equals, hashCode and toString cover all six fields through the getters, keeping the same field
 * order in equals and hashCode.
 */
package com.garneno.im.core.othercenter.service.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "最近一次资质变更审核记录", description = "最近一次资质变更审核记录")
public class QualificationChangeCsVO implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it breaks deserialization of instances
     * written earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ToStringSerializer writes the Long as a JSON string, so 1234567890123456789 is sent as
     * "1234567890123456789" and JSON clients that parse numbers as doubles keep every digit; a
     * null id is still written as null.
     */
    @ApiModelProperty("资质变更唯一Id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long b2bQualificationId;

    @ApiModelProperty("申请时间")
    private Date applyTime;

    @ApiModelProperty("审核时间")
    private Date approvalTime;

    @ApiModelProperty("审核状态(0=未审核 1=通过 2=已驳回 4=已撤回)")
    private Integer approvalStatus;

    /**
     * Stored separately from approvalStatus and never derived from it here, so whoever sets one
     * must set the other to keep them consistent.
     */
    @ApiModelProperty("审核状态字符串")
    private String approvalStatusStr;

    @ApiModelProperty("驳回原因")
    private String rejectReason;

    public Long getB2bQualificationId() {
        return b2bQualificationId;
    }

    /**
     * Returns the stored Date itself, and Date is mutable, so a caller calling setTime on it
     * changes this object and its hash.
     */
    public Date getApplyTime() {
        return applyTime;
    }

    public Date getApprovalTime() {
        return approvalTime;
    }

    public Integer getApprovalStatus() {
        return approvalStatus;
    }

    public String getApprovalStatusStr() {
        return approvalStatusStr;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setB2bQualificationId(Long b2bQualificationId) {
        this.b2bQualificationId = b2bQualificationId;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public void setApprovalTime(Date approvalTime) {
        this.approvalTime = approvalTime;
    }

    public void setApprovalStatus(Integer approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setApprovalStatusStr(String approvalStatusStr) {
        this.approvalStatusStr = approvalStatusStr;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * Compares the id and status first, then the two times, then the strings; Date.equals matches
     * only identical millisecond values, so times 1 ms apart make the objects unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof QualificationChangeCsVO)) return false;
        final QualificationChangeCsVO other = (QualificationChangeCsVO) o;
        // Asks the other side to accept this one, so a subclass overriding canEqual can refuse a
        // plain instance and equality stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$b2bQualificationId = this.getB2bQualificationId();
        final Object other$b2bQualificationId = other.getB2bQualificationId();
        if (this$b2bQualificationId == null ? other$b2bQualificationId != null : !this$b2bQualificationId.equals(other$b2bQualificationId))
            return false;
        final Object this$approvalStatus = this.getApprovalStatus();
        final Object other$approvalStatus = other.getApprovalStatus();
        if (this$approvalStatus == null ? other$approvalStatus != null : !this$approvalStatus.equals(other$approvalStatus))
            return false;
        final Object this$applyTime = this.getApplyTime();
        final Object other$applyTime = other.getApplyTime();
        if (this$applyTime == null ? other$applyTime != null : !this$applyTime.equals(other$applyTime)) return false;
        final Object this$approvalTime = this.getApprovalTime();
        final Object other$approvalTime = other.getApprovalTime();
        if (this$approvalTime == null ? other$approvalTime != null : !this$approvalTime.equals(other$approvalTime))
            return false;
        final Object this$approvalStatusStr = this.getApprovalStatusStr();
        final Object other$approvalStatusStr = other.getApprovalStatusStr();
        if (this$approvalStatusStr == null ? other$approvalStatusStr != null : !this$approvalStatusStr.equals(other$approvalStatusStr))
            return false;
        final Object this$rejectReason = this.getRejectReason();
        final Object other$rejectReason = other.getRejectReason();
        if (this$rejectReason == null ? other$rejectReason != null : !this$rejectReason.equals(other$rejectReason))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof QualificationChangeCsVO;
    }

    @Override
    public int hashCode() {
        // With every field null the fold runs 1, then 1 * 59 + 43 = 102, then 6061, then 357642,
        // then 21100921, wrapping on overflow once the int range is passed.
        final int PRIME = 59;
        int result = 1;
        final Object $b2bQualificationId = this.getB2bQualificationId();
        result = result * PRIME + ($b2bQualificationId == null ? 43 : $b2bQualificationId.hashCode());
        final Object $approvalStatus = this.getApprovalStatus();
        result = result * PRIME + ($approvalStatus == null ? 43 : $approvalStatus.hashCode());
        final Object $applyTime = this.getApplyTime();
        result = result * PRIME + ($applyTime == null ? 43 : $applyTime.hashCode());
        final Object $approvalTime = this.getApprovalTime();
        result = result * PRIME + ($approvalTime == null ? 43 : $approvalTime.hashCode());
        final Object $approvalStatusStr = this.getApprovalStatusStr();
        result = result * PRIME + ($approvalStatusStr == null ? 43 : $approvalStatusStr.hashCode());
        final Object $rejectReason = this.getRejectReason();
        result = result * PRIME + ($rejectReason == null ? 43 : $rejectReason.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The times print through Date.toString in the JVM default time zone, not in any JSON date
        // format.
        return "QualificationChangeCsVO(b2bQualificationId=" + this.getB2bQualificationId() + ", applyTime=" + this.getApplyTime() + ", approvalTime=" + this.getApprovalTime() + ", approvalStatus=" + this.getApprovalStatus() + ", approvalStatusStr=" + this.getApprovalStatusStr() + ", rejectReason=" + this.getRejectReason() + ")";
    }
}
