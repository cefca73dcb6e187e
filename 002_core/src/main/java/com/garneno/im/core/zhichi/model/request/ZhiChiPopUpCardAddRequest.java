/*
 * Holds the data for adding a screen pop-up card for a call: call and sub-record ids, the other
 * party's number, call type, event time, customer city and province, agent id and trunk number. It
 * is a plain Serializable bean with no superclass state and no validation annotations, and every
 * setter accepts null. equals and hashCode compare and mix the same nine fields in the same order,
 * so equal objects get equal hashes. toString prints all nine fields.
 */
package com.garneno.im.core.zhichi.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Unlike the main-call request, this class has no annotation telling Jackson to ignore unknown
 * properties, so the mapper's own settings decide how extra JSON keys are handled.
 */
@ApiModel(value = "弹屏数据添加对象", description = "弹屏数据添加对象")
public class ZhiChiPopUpCardAddRequest implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "通话id")
    private String callID;

    @ApiModelProperty(value = "子话单id")
    private String partyID;

    @ApiModelProperty(value = "被叫电话号码")
    private String otherDN;

    /**
     * Nullable Integer: a missing call type stays null rather than 0, and equals compares it by
     * value.
     */
    @ApiModelProperty(value = "通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
    private Integer callType;

    /**
     * Stored as text, so equality is textual. The same instant written in two formats gives
     * unequal requests and different hashes.
     */
    @ApiModelProperty(value = "事件时间")
    private String creationTime;

    @ApiModelProperty(value = "客户城市")
    private String customerCity;

    @ApiModelProperty(value = "客户省份")
    private String customerProvince;

    @ApiModelProperty(value = "坐席id")
    private String agentUUID;

    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;


    public String getCallID() {
        return this.callID;
    }

    public String getPartyID() {
        return this.partyID;
    }

    public String getOtherDN() {
        return this.otherDN;
    }

    public Integer getCallType() {
        return this.callType;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public String getCustomerCity() {
        return this.customerCity;
    }

    public String getCustomerProvince() {
        return this.customerProvince;
    }

    public String getAgentUUID() {
        return this.agentUUID;
    }

    public String getGatewayNumber() {
        return this.gatewayNumber;
    }

    public void setCallID(final String callID) {
        this.callID = callID;
    }

    public void setPartyID(final String partyID) {
        this.partyID = partyID;
    }

    public void setOtherDN(final String otherDN) {
        this.otherDN = otherDN;
    }

    public void setCallType(final Integer callType) {
        this.callType = callType;
    }

    public void setCreationTime(final String creationTime) {
        this.creationTime = creationTime;
    }

    public void setCustomerCity(final String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerProvince(final String customerProvince) {
        this.customerProvince = customerProvince;
    }

    public void setAgentUUID(final String agentUUID) {
        this.agentUUID = agentUUID;
    }

    public void setGatewayNumber(final String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof admits subclasses. The canEqual call below lets such a subclass decline, so
        // a.equals(b) and b.equals(a) agree.
        if (!(o instanceof ZhiChiPopUpCardAddRequest)) return false;
        final ZhiChiPopUpCardAddRequest other = (ZhiChiPopUpCardAddRequest) o;
        if (!other.canEqual((Object) this)) return false;
        // There is no super.equals call here, because Object.equals would compare identity. Only
        // the nine fields decide equality.
        final Object this$callType = this.getCallType();
        final Object other$callType = other.getCallType();
        // Each field check is null-safe: both null counts as a match, and exactly one null as a
        // mismatch.
        if (this$callType == null ? other$callType != null : !this$callType.equals(other$callType)) return false;
        final Object this$callID = this.getCallID();
        final Object other$callID = other.getCallID();
        if (this$callID == null ? other$callID != null : !this$callID.equals(other$callID)) return false;
        final Object this$partyID = this.getPartyID();
        final Object other$partyID = other.getPartyID();
        if (this$partyID == null ? other$partyID != null : !this$partyID.equals(other$partyID)) return false;
        final Object this$otherDN = this.getOtherDN();
        final Object other$otherDN = other.getOtherDN();
        if (this$otherDN == null ? other$otherDN != null : !this$otherDN.equals(other$otherDN)) return false;
        final Object this$creationTime = this.getCreationTime();
        final Object other$creationTime = other.getCreationTime();
        if (this$creationTime == null ? other$creationTime != null : !this$creationTime.equals(other$creationTime))
            return false;
        final Object this$customerCity = this.getCustomerCity();
        final Object other$customerCity = other.getCustomerCity();
        if (this$customerCity == null ? other$customerCity != null : !this$customerCity.equals(other$customerCity))
            return false;
        final Object this$customerProvince = this.getCustomerProvince();
        final Object other$customerProvince = other.getCustomerProvince();
        if (this$customerProvince == null ? other$customerProvince != null : !this$customerProvince.equals(other$customerProvince))
            return false;
        final Object this$agentUUID = this.getAgentUUID();
        final Object other$agentUUID = other.getAgentUUID();
        if (this$agentUUID == null ? other$agentUUID != null : !this$agentUUID.equals(other$agentUUID)) return false;
        final Object this$gatewayNumber = this.getGatewayNumber();
        final Object other$gatewayNumber = other.getGatewayNumber();
        if (this$gatewayNumber == null ? other$gatewayNumber != null : !this$gatewayNumber.equals(other$gatewayNumber))
            return false;
        return true;
    }

    /**
     * A subclass that adds fields can override this to accept only its own type. Without that,
     * equals would match it against a plain instance holding the same nine fields.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ZhiChiPopUpCardAddRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts at 1 because there is no inherited hash to fold in. With every field null, the
        // first step gives 1*59+43 = 102 and the second 102*59+43 = 6061, and each later field
        // repeats the multiply-and-add.
        int result = 1;
        final Object $callType = this.getCallType();
        result = result * PRIME + ($callType == null ? 43 : $callType.hashCode());
        final Object $callID = this.getCallID();
        result = result * PRIME + ($callID == null ? 43 : $callID.hashCode());
        final Object $partyID = this.getPartyID();
        result = result * PRIME + ($partyID == null ? 43 : $partyID.hashCode());
        final Object $otherDN = this.getOtherDN();
        result = result * PRIME + ($otherDN == null ? 43 : $otherDN.hashCode());
        final Object $creationTime = this.getCreationTime();
        result = result * PRIME + ($creationTime == null ? 43 : $creationTime.hashCode());
        final Object $customerCity = this.getCustomerCity();
        result = result * PRIME + ($customerCity == null ? 43 : $customerCity.hashCode());
        final Object $customerProvince = this.getCustomerProvince();
        result = result * PRIME + ($customerProvince == null ? 43 : $customerProvince.hashCode());
        final Object $agentUUID = this.getAgentUUID();
        result = result * PRIME + ($agentUUID == null ? 43 : $agentUUID.hashCode());
        final Object $gatewayNumber = this.getGatewayNumber();
        result = result * PRIME + ($gatewayNumber == null ? 43 : $gatewayNumber.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order, and a null field prints as the text null.
        return "ZhiChiPopUpCardAddRequest(" +
                "callID=" + getCallID() +
                ", partyID=" + getPartyID() +
                ", otherDN=" + getOtherDN() +
                ", callType=" + getCallType() +
                ", creationTime=" + getCreationTime() +
                ", customerCity=" + getCustomerCity() +
                ", customerProvince=" + getCustomerProvince() +
                ", agentUUID=" + getAgentUUID() +
                ", gatewayNumber=" + getGatewayNumber() +
                ")";
    }
}
