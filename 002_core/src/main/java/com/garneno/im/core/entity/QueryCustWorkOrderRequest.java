/*
 * Carries the filters of a customer work-order query on top of whatever BaseRequest holds: status,
 * phone, call id, a processing time window and a gateway number. Jackson reads and writes the two
 * time fields as minute-precision text in GMT+8, and the Swagger annotations describe each field
 * in the generated API docs. equals and hashCode first defer to BaseRequest and then fold in the
 * six fields declared here, while toString prints only those six.
 */
package com.garneno.im.core.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import java.util.Date;

@ApiModel(value = "查询客户工单入参", description = "查询客户工单入参")
public class QueryCustWorkOrderRequest extends BaseRequest {
	/**
	 * 工单状态
	 */
	@ApiModelProperty(value = "工单状态")
	private String workOrderStatus;
	/**
	 * 电话号码
	 */
	@ApiParam("电话号码")
	private String customerPhone;
	/**
	 * 通话ID
	 */
	@ApiParam("通话ID")
	private String callId;
	/**
	 * 处理开始时间
	 */
	@ApiParam("处理开始时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+8")
	private Date processStartTime;
	/**
	 * 处理结束时间
	 */
	@ApiParam("处理结束时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+8")
	private Date processEndTime;
	/**
	 * 中继号码
	 */
	@ApiParam("中继号码")
	private String gatewayNumber;

	public String getWorkOrderStatus() {
		return this.workOrderStatus;
	}

	public String getCustomerPhone() {
		return this.customerPhone;
	}

	public String getCallId() {
		return this.callId;
	}

	public Date getProcessStartTime() {
		return this.processStartTime;
	}

	public Date getProcessEndTime() {
		return this.processEndTime;
	}

	public String getGatewayNumber() {
		return this.gatewayNumber;
	}

	public void setWorkOrderStatus(final String workOrderStatus) {
		this.workOrderStatus = workOrderStatus;
	}

	public void setCustomerPhone(final String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public void setCallId(final String callId) {
		this.callId = callId;
	}

	/**
	 * The field's format is repeated on the setter so that Jackson, which binds through this
	 * public setter, uses the same pattern and GMT+8 zone when reading the value. Seconds are not
	 * part of the pattern, so serialized times show hours and minutes only.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+8")
	public void setProcessStartTime(final Date processStartTime) {
		this.processStartTime = processStartTime;
	}

	/**
	 * Uses the same format as the start time so both ends of the window are read alike. Nothing in
	 * this class checks that the start comes before the end or that either is set.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+8")
	public void setProcessEndTime(final Date processEndTime) {
		this.processEndTime = processEndTime;
	}

	public void setGatewayNumber(final String gatewayNumber) {
		this.gatewayNumber = gatewayNumber;
	}

	/**
	 * Checks run from cheapest to most specific: identity, type, the other side's canEqual,
	 * BaseRequest.equals, and then the six local fields, each compared null-safely.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof QueryCustWorkOrderRequest)) {
			return false;
		}
		final QueryCustWorkOrderRequest other = (QueryCustWorkOrderRequest) o;
		// Asking the other object's canEqual keeps equality symmetric if a subclass narrows which
		// types it accepts.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		// Whatever BaseRequest.equals compares must also match, so two requests with identical
		// local filters can still be unequal.
		if (!super.equals(o)) {
			return false;
		}
		final Object this$workOrderStatus = this.getWorkOrderStatus();
		final Object other$workOrderStatus = other.getWorkOrderStatus();
		if (this$workOrderStatus == null) {
			if (other$workOrderStatus != null) {
				return false;
			}
		}
		else if (!this$workOrderStatus.equals(other$workOrderStatus)) {
			return false;
		}
		final Object this$customerPhone = this.getCustomerPhone();
		final Object other$customerPhone = other.getCustomerPhone();
		if (this$customerPhone == null) {
			if (other$customerPhone != null) {
				return false;
			}
		}
		else if (!this$customerPhone.equals(other$customerPhone)) {
			return false;
		}
		final Object this$callId = this.getCallId();
		final Object other$callId = other.getCallId();
		if (this$callId == null) {
			if (other$callId != null) {
				return false;
			}
		}
		else if (!this$callId.equals(other$callId)) {
			return false;
		}
		final Object this$processStartTime = this.getProcessStartTime();
		final Object other$processStartTime = other.getProcessStartTime();
		if (this$processStartTime == null) {
			if (other$processStartTime != null) {
				return false;
			}
		}
		else if (!this$processStartTime.equals(other$processStartTime)) {
			return false;
		}
		final Object this$processEndTime = this.getProcessEndTime();
		final Object other$processEndTime = other.getProcessEndTime();
		if (this$processEndTime == null) {
			if (other$processEndTime != null) {
				return false;
			}
		}
		else if (!this$processEndTime.equals(other$processEndTime)) {
			return false;
		}
		final Object this$gatewayNumber = this.getGatewayNumber();
		final Object other$gatewayNumber = other.getGatewayNumber();
		if (this$gatewayNumber == null) {
			if (other$gatewayNumber != null) {
				return false;
			}
		}
		else if (!this$gatewayNumber.equals(other$gatewayNumber)) {
			return false;
		}
		return true;
	}

	/**
	 * Overridden so that a BaseRequest which is not a QueryCustWorkOrderRequest is refused, which
	 * keeps equals symmetric across the hierarchy.
	 */
	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof QueryCustWorkOrderRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		// Seeding from super.hashCode() mixes in the inherited state, matching the super.equals
		// call. Each local field then multiplies the result by 59 and adds its own hash, or 43
		// when it is null.
		int result = super.hashCode();
		final Object $workOrderStatus = this.getWorkOrderStatus();
		result = result * 59 + (($workOrderStatus == null) ? 43 : $workOrderStatus.hashCode());
		final Object $customerPhone = this.getCustomerPhone();
		result = result * 59 + (($customerPhone == null) ? 43 : $customerPhone.hashCode());
		final Object $callId = this.getCallId();
		result = result * 59 + (($callId == null) ? 43 : $callId.hashCode());
		final Object $processStartTime = this.getProcessStartTime();
		result = result * 59 + (($processStartTime == null) ? 43 : $processStartTime.hashCode());
		final Object $processEndTime = this.getProcessEndTime();
		result = result * 59 + (($processEndTime == null) ? 43 : $processEndTime.hashCode());
		final Object $gatewayNumber = this.getGatewayNumber();
		result = result * 59 + (($gatewayNumber == null) ? 43 : $gatewayNumber.hashCode());
		return result;
	}

	/**
	 * The printout leaves out inherited fields, so two requests that print identically may still
	 * be unequal.
	 */
	@Override
	public String toString() {
		return "QueryCustWorkOrderRequest(workOrderStatus=" + this.getWorkOrderStatus() + ", customerPhone="
				+ this.getCustomerPhone() + ", callId=" + this.getCallId() + ", processStartTime="
				+ this.getProcessStartTime() + ", processEndTime=" + this.getProcessEndTime() + ", gatewayNumber="
				+ this.getGatewayNumber() + ")";
	}
}
