/*
 * Query criteria for searching call records. The fields cover call type, customer and trunk
 * numbers, call id, agent names, call result, a millisecond time window, two 1/0 flags, a set of
 * hangup-side codes and a rating value, on top of whatever BaseRequest carries. JSON holding
 * properties that this class does not declare still deserializes, because unknown names are
 * ignored. Equality, hashing and the string form each begin with the BaseRequest version and then
 * add this class's fourteen fields, so a change to BaseRequest's equality also changes how two
 * queries compare.
 */
package com.garneno.im.core.zhichi.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * Without ignoreUnknown, Jackson would throw on any key in the posted JSON that has no matching
 * property here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ApiModel(value = "通话记录查询请求", description = "通话记录查询请求")
public class ZhiChiCallRecordQueryRequest extends BaseRequest {

    /**
     * The documented codes are 1, 2 and 3, but the value is stored as given with no range check,
     * and null is allowed.
     */
    @ApiModelProperty(value = "通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
    private Integer callType;

    @ApiModelProperty(value = "客户号码")
    private String customerNumber;

    /**
     * A single id string matched by plain String equality in equals, so ids that differ only in
     * case or in surrounding spaces count as different.
     */
    @ApiModelProperty(value = "通话记录主callId")
    private String callId;

    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;

    @ApiModelProperty(value = "电话所属座席名称")
    private String belongAgentName;

    @ApiModelProperty(value = "首次呼叫座席名称")
    private String firstCallAgentName;

    /**
     * The codes are listed only in the annotation; nothing in this class restricts callResult to
     * them.
     */
    @ApiModelProperty(value = "通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答")
    private Integer callResult;

    /**
     * startTime and endTime are boxed longs that hold milliseconds according to their labels. This
     * class never compares them, so a window with startTime after endTime is accepted as is.
     */
    @ApiModelProperty(value = "开始时间 毫秒")
    private Long startTime;

    @ApiModelProperty(value = "结束时间 毫秒")
    private Long endTime;

    /**
     * Kept separate from gatewayNumber even though both are labelled as trunk numbers, and each is
     * compared on its own in equals and hashCode.
     */
    @ApiModelProperty(value = "下拉 中继号码")
    private String zhiChiNumber;

    /**
     * Uses 1 and 0 according to its label, but any Integer or null is accepted, as with
     * relatedWorkorderFlag.
     */
    @ApiModelProperty(value = "无效通过标识,1是,0否")
    private Integer invalidCallFlag;

    /**
     * A Set, so repeated hangup codes collapse into one entry. The setter keeps the caller's set
     * reference, so later changes to that set show up in this request, its equals and its
     * hashCode.
     */
    @ApiModelProperty(value = "挂断方 1.其他 2.座席侧 3.客户侧")
    private Set<Integer> hangupDispositions;

    @ApiModelProperty(value = "是否关联工单标识，1是，0否")
    private Integer relatedWorkorderFlag;

    @ApiModelProperty(value = "评价信息")
    private String firstSatisfyResult;

    /**
     * Starts with the BaseRequest toString, so inherited fields appear nested under super=. The
     * fields of this class then follow declaration order, which differs from the order used by
     * equals and hashCode.
     */
    @Override
    public String toString() {
        return "ZhiChiCallRecordQueryRequest(super=" + super.toString() + ", callType=" + getCallType() + ", customerNumber=" + getCustomerNumber() + ", callId=" + getCallId() + ", gatewayNumber=" + getGatewayNumber() + ", belongAgentName=" + getBelongAgentName() + ", firstCallAgentName=" + getFirstCallAgentName() + ", callResult=" + getCallResult() + ", startTime=" + getStartTime() + ", endTime=" + getEndTime() + ", zhiChiNumber=" + getZhiChiNumber() + ", invalidCallFlag=" + getInvalidCallFlag() + ", hangupDispositions=" + getHangupDispositions() + ", relatedWorkorderFlag=" + getRelatedWorkorderFlag() + ", firstSatisfyResult=" + getFirstSatisfyResult() + ")";
    }

    public Integer getCallType() {
        return this.callType;
    }

    public String getCustomerNumber() {
        return this.customerNumber;
    }

    public String getCallId() {
        return this.callId;
    }

    public String getGatewayNumber() {
        return this.gatewayNumber;
    }

    public String getBelongAgentName() {
        return this.belongAgentName;
    }

    public String getFirstCallAgentName() {
        return this.firstCallAgentName;
    }

    public Integer getCallResult() {
        return this.callResult;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getZhiChiNumber() {
        return this.zhiChiNumber;
    }

    public Integer getInvalidCallFlag() {
        return this.invalidCallFlag;
    }

    public Set<Integer> getHangupDispositions() {
        return this.hangupDispositions;
    }

    public Integer getRelatedWorkorderFlag() {
        return this.relatedWorkorderFlag;
    }

    public String getFirstSatisfyResult() {
        return this.firstSatisfyResult;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    public void setBelongAgentName(String belongAgentName) {
        this.belongAgentName = belongAgentName;
    }

    public void setFirstCallAgentName(String firstCallAgentName) {
        this.firstCallAgentName = firstCallAgentName;
    }

    public void setCallResult(Integer callResult) {
        this.callResult = callResult;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setZhiChiNumber(String zhiChiNumber) {
        this.zhiChiNumber = zhiChiNumber;
    }

    public void setInvalidCallFlag(Integer invalidCallFlag) {
        this.invalidCallFlag = invalidCallFlag;
    }

    public void setHangupDispositions(Set<Integer> hangupDispositions) {
        this.hangupDispositions = hangupDispositions;
    }

    public void setRelatedWorkorderFlag(Integer relatedWorkorderFlag) {
        this.relatedWorkorderFlag = relatedWorkorderFlag;
    }

    public void setFirstSatisfyResult(String firstSatisfyResult) {
        this.firstSatisfyResult = firstSatisfyResult;
    }

    /**
     * After the identity and type checks, canEqual is asked of the other object before
     * super.equals runs, so a subclass that narrows canEqual rejects the comparison before
     * BaseRequest is consulted. The fields are then compared numeric ones first (call type,
     * result, times, flags), then the strings and the set, and the first mismatch returns false.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ZhiChiCallRecordQueryRequest)) return false;
        final ZhiChiCallRecordQueryRequest other = (ZhiChiCallRecordQueryRequest) o;
        if (!other.canEqual((Object) this)) return false;
        // super.equals receives o itself. If the BaseRequest comparison reports a difference, none
        // of this class's fields are examined.
        if (!super.equals(o)) return false;
        final Object this$callType = this.getCallType();
        final Object other$callType = other.getCallType();
        if (this$callType == null ? other$callType != null : !this$callType.equals(other$callType)) return false;
        final Object this$callResult = this.getCallResult();
        final Object other$callResult = other.getCallResult();
        if (this$callResult == null ? other$callResult != null : !this$callResult.equals(other$callResult))
            return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        final Object this$invalidCallFlag = this.getInvalidCallFlag();
        final Object other$invalidCallFlag = other.getInvalidCallFlag();
        if (this$invalidCallFlag == null ? other$invalidCallFlag != null : !this$invalidCallFlag.equals(other$invalidCallFlag))
            return false;
        final Object this$relatedWorkorderFlag = this.getRelatedWorkorderFlag();
        final Object other$relatedWorkorderFlag = other.getRelatedWorkorderFlag();
        if (this$relatedWorkorderFlag == null ? other$relatedWorkorderFlag != null : !this$relatedWorkorderFlag.equals(other$relatedWorkorderFlag))
            return false;
        final Object this$customerNumber = this.getCustomerNumber();
        final Object other$customerNumber = other.getCustomerNumber();
        if (this$customerNumber == null ? other$customerNumber != null : !this$customerNumber.equals(other$customerNumber))
            return false;
        final Object this$callId = this.getCallId();
        final Object other$callId = other.getCallId();
        if (this$callId == null ? other$callId != null : !this$callId.equals(other$callId)) return false;
        final Object this$gatewayNumber = this.getGatewayNumber();
        final Object other$gatewayNumber = other.getGatewayNumber();
        if (this$gatewayNumber == null ? other$gatewayNumber != null : !this$gatewayNumber.equals(other$gatewayNumber))
            return false;
        final Object this$belongAgentName = this.getBelongAgentName();
        final Object other$belongAgentName = other.getBelongAgentName();
        if (this$belongAgentName == null ? other$belongAgentName != null : !this$belongAgentName.equals(other$belongAgentName))
            return false;
        final Object this$firstCallAgentName = this.getFirstCallAgentName();
        final Object other$firstCallAgentName = other.getFirstCallAgentName();
        if (this$firstCallAgentName == null ? other$firstCallAgentName != null : !this$firstCallAgentName.equals(other$firstCallAgentName))
            return false;
        final Object this$zhiChiNumber = this.getZhiChiNumber();
        final Object other$zhiChiNumber = other.getZhiChiNumber();
        if (this$zhiChiNumber == null ? other$zhiChiNumber != null : !this$zhiChiNumber.equals(other$zhiChiNumber))
            return false;
        // Set.equals compares contents regardless of order, so {2,3} held in a HashSet matches
        // {3,2} held in a TreeSet.
        final Object this$hangupDispositions = this.getHangupDispositions();
        final Object other$hangupDispositions = other.getHangupDispositions();
        if (this$hangupDispositions == null ? other$hangupDispositions != null : !this$hangupDispositions.equals(other$hangupDispositions))
            return false;
        final Object this$firstSatisfyResult = this.getFirstSatisfyResult();
        final Object other$firstSatisfyResult = other.getFirstSatisfyResult();
        if (this$firstSatisfyResult == null ? other$firstSatisfyResult != null : !this$firstSatisfyResult.equals(other$firstSatisfyResult))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ZhiChiCallRecordQueryRequest;
    }

    /**
     * Seeds the hash with super.hashCode() instead of 1. This keeps the hash consistent with
     * equals, which also consults BaseRequest, and the fields follow the same order as in equals.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $callType = this.getCallType();
        result = result * PRIME + ($callType == null ? 43 : $callType.hashCode());
        final Object $callResult = this.getCallResult();
        result = result * PRIME + ($callResult == null ? 43 : $callResult.hashCode());
        // Long.hashCode XORs the high and low 32 bits. For example, 4294967296L (2^32) hashes to
        // 1, the same as 1L, so different times can add the same term.
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $invalidCallFlag = this.getInvalidCallFlag();
        result = result * PRIME + ($invalidCallFlag == null ? 43 : $invalidCallFlag.hashCode());
        final Object $relatedWorkorderFlag = this.getRelatedWorkorderFlag();
        result = result * PRIME + ($relatedWorkorderFlag == null ? 43 : $relatedWorkorderFlag.hashCode());
        final Object $customerNumber = this.getCustomerNumber();
        result = result * PRIME + ($customerNumber == null ? 43 : $customerNumber.hashCode());
        final Object $callId = this.getCallId();
        result = result * PRIME + ($callId == null ? 43 : $callId.hashCode());
        final Object $gatewayNumber = this.getGatewayNumber();
        result = result * PRIME + ($gatewayNumber == null ? 43 : $gatewayNumber.hashCode());
        final Object $belongAgentName = this.getBelongAgentName();
        result = result * PRIME + ($belongAgentName == null ? 43 : $belongAgentName.hashCode());
        final Object $firstCallAgentName = this.getFirstCallAgentName();
        result = result * PRIME + ($firstCallAgentName == null ? 43 : $firstCallAgentName.hashCode());
        final Object $zhiChiNumber = this.getZhiChiNumber();
        result = result * PRIME + ($zhiChiNumber == null ? 43 : $zhiChiNumber.hashCode());
        // Uses the set's hashCode, which is the sum of its elements' hashes, so {2,3} contributes
        // 5 whatever its iteration order. Changing the set after this request is placed in a
        // hash-based collection changes this value.
        final Object $hangupDispositions = this.getHangupDispositions();
        result = result * PRIME + ($hangupDispositions == null ? 43 : $hangupDispositions.hashCode());
        final Object $firstSatisfyResult = this.getFirstSatisfyResult();
        result = result * PRIME + ($firstSatisfyResult == null ? 43 : $firstSatisfyResult.hashCode());
        return result;
    }
}
