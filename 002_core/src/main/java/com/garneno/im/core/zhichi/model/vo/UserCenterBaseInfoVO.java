/*
 * Serializable holder for two string identifiers. Lombok's @Data adds accessors, and its equals
 * and hashCode compare both fields, so two instances with the same pair are equal.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @Classname UserCenterBaseInfoVO
 * @Description 会员中心基本信息对象
 */
@Data
@ApiModel(value = "会员中心基本信息对象", description = "会员中心基本信息对象")
public class UserCenterBaseInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "会员基础信息ID")
	private String userBasicId;

	@ApiModelProperty(value = "企业ID")
	private String companyId;

}
