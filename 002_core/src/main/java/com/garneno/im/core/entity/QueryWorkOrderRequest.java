/*
 * Carries the parameters of a work-order list query on top of BaseRequest: a filter string, a sort
 * field and direction, an export flag, the field-source code, and businessPartCode, which Swagger
 * hides from the docs. Nothing here parses queryParameterJson or validates prop and order; all
 * three pass through as plain strings. equals and hashCode defer to BaseRequest first and then
 * cover the six local fields, checking exportFlag and fieldSource before the strings, while
 * toString prints only the local fields.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "查询所有工单入参", description = "查询工单列表入参")
public class QueryWorkOrderRequest extends BaseRequest {
	/**
	 * Hidden only in the Swagger docs; the public setter still lets any caller or JSON binding
	 * fill this field.
	 */
	@ApiModelProperty(value = "参入组织", hidden = true)
	private String businessPartCode;
	/**
	 * 筛选条件字符串
	 */
	@ApiModelProperty(value = "筛选条件字符串")
	private String queryParameterJson;
	/**
	 * 排序字字段
	 */
	@ApiModelProperty(value = "排序字段")
	private String prop;
	/**
	 * 排序规则
	 */
	@ApiModelProperty(value = "排序字段")
	private String order;
	/**
	 * 是否导出标记
	 */
	@ApiModelProperty(value = "是否导出", hidden = true)
	private Integer exportFlag = 0;
	/**
	 * 字段来源（1：我的工单 2：工单处理组 3：组织的工单 4：全部工单）
	 */
	@ApiModelProperty(value = "字段来源 1：我的工单,2:工单处理组的工单,3：组织的工单；4：全部工单")
	private Integer fieldSource;

	public String getBusinessPartCode() {
		return this.businessPartCode;
	}

	public String getQueryParameterJson() {
		return this.queryParameterJson;
	}

	public String getProp() {
		return this.prop;
	}

	public String getOrder() {
		return this.order;
	}

	public Integer getExportFlag() {
		return this.exportFlag;
	}

	public Integer getFieldSource() {
		return this.fieldSource;
	}

	public void setBusinessPartCode(final String businessPartCode) {
		this.businessPartCode = businessPartCode;
	}

	public void setQueryParameterJson(final String queryParameterJson) {
		this.queryParameterJson = queryParameterJson;
	}

	public void setProp(final String prop) {
		this.prop = prop;
	}

	public void setOrder(final String order) {
		this.order = order;
	}

	/**
	 * Passing null replaces the default 0, and equals treats null and 0 as different values.
	 */
	public void setExportFlag(final Integer exportFlag) {
		this.exportFlag = exportFlag;
	}

	/**
	 * Any Integer, null included, is accepted; no check against the four documented codes happens
	 * here.
	 */
	public void setFieldSource(final Integer fieldSource) {
		this.fieldSource = fieldSource;
	}

	/**
	 * Checks run in this order: identity, type, the other side's canEqual, BaseRequest.equals, and
	 * then the six local fields, each compared null-safely.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof QueryWorkOrderRequest)) {
			return false;
		}
		final QueryWorkOrderRequest other = (QueryWorkOrderRequest) o;
		if (!other.canEqual((Object) this)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		// exportFlag and fieldSource are compared before the strings, not in declaration order;
		// the order only changes which mismatch ends the check, never the outcome.
		final Object this$exportFlag = this.getExportFlag();
		final Object other$exportFlag = other.getExportFlag();
		if (this$exportFlag == null) {
			if (other$exportFlag != null) {
				return false;
			}
		}
		else if (!this$exportFlag.equals(other$exportFlag)) {
			return false;
		}
		final Object this$fieldSource = this.getFieldSource();
		final Object other$fieldSource = other.getFieldSource();
		if (this$fieldSource == null) {
			if (other$fieldSource != null) {
				return false;
			}
		}
		else if (!this$fieldSource.equals(other$fieldSource)) {
			return false;
		}
		final Object this$businessPartCode = this.getBusinessPartCode();
		final Object other$businessPartCode = other.getBusinessPartCode();
		if (this$businessPartCode == null) {
			if (other$businessPartCode != null) {
				return false;
			}
		}
		else if (!this$businessPartCode.equals(other$businessPartCode)) {
			return false;
		}
		final Object this$queryParameterJson = this.getQueryParameterJson();
		final Object other$queryParameterJson = other.getQueryParameterJson();
		if (this$queryParameterJson == null) {
			if (other$queryParameterJson != null) {
				return false;
			}
		}
		else if (!this$queryParameterJson.equals(other$queryParameterJson)) {
			return false;
		}
		final Object this$prop = this.getProp();
		final Object other$prop = other.getProp();
		if (this$prop == null) {
			if (other$prop != null) {
				return false;
			}
		}
		else if (!this$prop.equals(other$prop)) {
			return false;
		}
		final Object this$order = this.getOrder();
		final Object other$order = other.getOrder();
		if (this$order == null) {
			if (other$order != null) {
				return false;
			}
		}
		else if (!this$order.equals(other$order)) {
			return false;
		}
		return true;
	}

	/**
	 * Overridden so that a BaseRequest which is not a QueryWorkOrderRequest is refused, keeping
	 * equals symmetric with the parent class.
	 */
	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof QueryWorkOrderRequest;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		// Seeded from BaseRequest's hash to match the super.equals call. With exportFlag left at
		// its default, Integer 0 hashes to 0, so that step gives result*59+0, while a null would
		// add 43 instead.
		int result = super.hashCode();
		final Object $exportFlag = this.getExportFlag();
		result = result * 59 + (($exportFlag == null) ? 43 : $exportFlag.hashCode());
		final Object $fieldSource = this.getFieldSource();
		result = result * 59 + (($fieldSource == null) ? 43 : $fieldSource.hashCode());
		final Object $businessPartCode = this.getBusinessPartCode();
		result = result * 59 + (($businessPartCode == null) ? 43 : $businessPartCode.hashCode());
		final Object $queryParameterJson = this.getQueryParameterJson();
		result = result * 59 + (($queryParameterJson == null) ? 43 : $queryParameterJson.hashCode());
		final Object $prop = this.getProp();
		result = result * 59 + (($prop == null) ? 43 : $prop.hashCode());
		final Object $order = this.getOrder();
		result = result * 59 + (($order == null) ? 43 : $order.hashCode());
		return result;
	}

	/**
	 * Inherited fields are not printed, so two requests that print alike may still compare
	 * unequal.
	 */
	@Override
	public String toString() {
		return "QueryWorkOrderRequest(businessPartCode=" + this.getBusinessPartCode() + ", queryParameterJson="
				+ this.getQueryParameterJson() + ", prop=" + this.getProp() + ", order=" + this.getOrder()
				+ ", exportFlag=" + this.getExportFlag() + ", fieldSource=" + this.getFieldSource() + ")";
	}
}
