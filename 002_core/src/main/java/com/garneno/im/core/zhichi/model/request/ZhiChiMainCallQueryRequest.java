/*
 * Carries the filters for a main call-record query: a required tab type, plus an optional customer
 * number, agent, trunk number and call type, bound from JSON. Getters and setters hold the fields.
 * equals, hashCode and toString each fold in the inherited BaseRequest state through their super
 * calls before the five local fields, so two requests match only if both parts match.
 */
package com.garneno.im.core.zhichi.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

/**
 * Unknown JSON properties are skipped on deserialization instead of raising an error, so callers
 * may send extra keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ApiModel(value = "查询通话主话单查询请求", description = "查询通话主话单查询请求")
public class ZhiChiMainCallQueryRequest extends BaseRequest {

    /**
     * Kept as a String, so the 1/2/3 codes named in the annotation are not enforced here. When
     * Bean Validation runs, a null, empty or whitespace-only value is rejected before the request
     * is used.
     */
    @ApiModelProperty(required = true, value = "tab 类型 1今天，2未接电话，3近一个月")
    @NotBlank(message = "tab 类型 不能为空")
    private String tabType;

    @ApiModelProperty(value = "客户号码")
    private String customerNumber;

    @ApiModelProperty(value = "座席id")
    private String operator;

    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;

    /**
     * Integer rather than int, so an absent call type stays null instead of becoming 0.
     */
    @ApiModelProperty(value = "通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
    private Integer callType;

    @Override
    public String toString() {
        // Starts with the superclass text so the inherited fields appear in logs alongside these
        // five.
        return "ZhiChiMainCallQueryRequest(" +
                "super=" + super.toString() +
                ", tabType=" + getTabType() +
                ", customerNumber=" + getCustomerNumber() +
                ", operator=" + getOperator() +
                ", gatewayNumber=" + getGatewayNumber() +
                ", callType=" + getCallType() +
                ")";
    }

    public String getTabType() {
        return this.tabType;
    }

    public String getCustomerNumber() {
        return this.customerNumber;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getGatewayNumber() {
        return this.gatewayNumber;
    }

    public Integer getCallType() {
        return this.callType;
    }

    public void setTabType(final String tabType) {
        this.tabType = tabType;
    }

    public void setCustomerNumber(final String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setOperator(final String operator) {
        this.operator = operator;
    }

    public void setGatewayNumber(final String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    public void setCallType(final Integer callType) {
        this.callType = callType;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof also lets subclasses through. The canEqual check below then lets such a
        // subclass refuse the comparison, which keeps equals symmetric.
        if (!(o instanceof ZhiChiMainCallQueryRequest)) return false;
        final ZhiChiMainCallQueryRequest other = (ZhiChiMainCallQueryRequest) o;
        if (!other.canEqual((Object) this)) return false;
        // Inherited state must match too: whatever BaseRequest.equals compares is checked before
        // any local field.
        if (!super.equals(o)) return false;
        final Object this$callType = this.getCallType();
        final Object other$callType = other.getCallType();
        // Null-safe comparison: two nulls match, and a single null does not. Integer values
        // compare by value, so two separate Integer objects holding 3 are equal.
        if (this$callType == null ? other$callType != null : !this$callType.equals(other$callType)) return false;
        final Object this$tabType = this.getTabType();
        final Object other$tabType = other.getTabType();
        if (this$tabType == null ? other$tabType != null : !this$tabType.equals(other$tabType)) return false;
        final Object this$customerNumber = this.getCustomerNumber();
        final Object other$customerNumber = other.getCustomerNumber();
        if (this$customerNumber == null ? other$customerNumber != null : !this$customerNumber.equals(other$customerNumber))
            return false;
        final Object this$operator = this.getOperator();
        final Object other$operator = other.getOperator();
        if (this$operator == null ? other$operator != null : !this$operator.equals(other$operator)) return false;
        final Object this$gatewayNumber = this.getGatewayNumber();
        final Object other$gatewayNumber = other.getGatewayNumber();
        if (this$gatewayNumber == null ? other$gatewayNumber != null : !this$gatewayNumber.equals(other$gatewayNumber))
            return false;
        return true;
    }

    /**
     * Overrides the superclass hook so an instance compares equal only to objects that are also
     * ZhiChiMainCallQueryRequest.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof ZhiChiMainCallQueryRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeded from the inherited hash so it stays consistent with equals calling super.equals.
        // For example, with a super hash h and a null callType, the first step gives h*59+43.
        int result = super.hashCode();
        final Object $callType = this.getCallType();
        result = result * PRIME + ($callType == null ? 43 : $callType.hashCode());
        final Object $tabType = this.getTabType();
        result = result * PRIME + ($tabType == null ? 43 : $tabType.hashCode());
        final Object $customerNumber = this.getCustomerNumber();
        result = result * PRIME + ($customerNumber == null ? 43 : $customerNumber.hashCode());
        final Object $operator = this.getOperator();
        result = result * PRIME + ($operator == null ? 43 : $operator.hashCode());
        final Object $gatewayNumber = this.getGatewayNumber();
        result = result * PRIME + ($gatewayNumber == null ? 43 : $gatewayNumber.hashCode());
        return result;
    }
}
