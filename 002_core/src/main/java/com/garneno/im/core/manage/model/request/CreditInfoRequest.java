/*
 * Serializable request holding a store id and a company id, with hand-written accessors. It does
 * not override equals or hashCode, so two instances are equal only if they are the same object.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

public class CreditInfoRequest implements Serializable {

	private static final long serialVersionUID = -5481403416414600402L;

	@ApiModelProperty(value = "平台店铺Id")
	private Long storeId;

	/**
	 * Bean validation rejects a null companyId; storeId has no constraint and may be null.
	 */
	@NotNull(message = "平台客户Id不能为空")
	@ApiModelProperty(value = "平台客户Id")
	private Long companyId;

	public Long getStoreId() {
		return storeId;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

}
