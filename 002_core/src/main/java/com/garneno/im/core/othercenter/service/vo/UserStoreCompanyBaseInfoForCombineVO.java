/*
 * Carries a store's company base information to the combine service: the current storeId, the
 * stores listed for the company, the companyId, and the latest invoice-change and
 * qualification-change audit records. Lombok @Data generates accessors, equals, hashCode and
 * toString. Jackson writes both Long ids as JSON strings, so a value such as 9007199254740993
 * keeps its exact digits for JavaScript clients.
 */
package com.garneno.im.core.othercenter.service.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 用户服务返回给组合服务接口返回实体
 */
@Data
@ApiModel(value = "客服查询企业基本信息返回", description = "客服查询企业基本信息返回")
public class UserStoreCompanyBaseInfoForCombineVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 当前建采storeId
	 */
	@ApiModelProperty(value = "当前建采storeId")
	@JsonSerialize(using = ToStringSerializer.class)
    private Long storeId;
	
	/**
	 * Has no serializer of its own, so each element is written using UserStoreBaseInfoVO's own
	 * Jackson settings.
	 */
	@ApiModelProperty(value = "入参companyId对应的所有建采店铺信息列表")
    private List<UserStoreBaseInfoVO> storeInfoList;
	
	/**
	 * 企业Id
	 */
	@ApiModelProperty(value = "企业Id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long companyId;
	
	/**
	 * 最近一次发票变更审核记录
	 */
	@ApiModelProperty("最近一次发票变更审核记录")
	private InvoiceChangeCsVO invoiceChangeCsVO;
	
	/**
	 * 最近一次资质变更审核记录
	 */
	@ApiModelProperty("最近一次资质变更审核记录")
	private QualificationChangeCsVO qualificationChangeCsVO;
}
