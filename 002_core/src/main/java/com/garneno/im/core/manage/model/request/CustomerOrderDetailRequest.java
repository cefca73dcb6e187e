/*
 * Serializable request wrapping one order code, with equals, hashCode and toString written out in
 * full and based only on that field.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

public class CustomerOrderDetailRequest implements Serializable {

	@NotNull(message = "订单号不能为空!")
	@ApiModelProperty(value = "订单号")
	private String orderCode;

	public CustomerOrderDetailRequest() {
	}

	public CustomerOrderDetailRequest(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof CustomerOrderDetailRequest)) return false;
		final CustomerOrderDetailRequest other = (CustomerOrderDetailRequest) o;
		// canEqual lets a subclass that overrides it refuse equality, which keeps equals symmetric
		// across the class hierarchy.
		if (!other.canEqual((Object) this)) return false;
		final Object this$orderCode = this.getOrderCode();
		final Object other$orderCode = other.getOrderCode();
		// Two null order codes count as equal; otherwise String.equals decides.
		if (this$orderCode == null ? other$orderCode != null : !this$orderCode.equals(other$orderCode)) return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof CustomerOrderDetailRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $orderCode = this.getOrderCode();
		// Starting from 1, a null code gives 1*59+43 = 102; a non-null code gives 59 plus the
		// code's String hash.
		result = result * PRIME + ($orderCode == null ? 43 : $orderCode.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "CustomerOrderDetailRequest(orderCode=" + this.getOrderCode() + ")";
	}
}
