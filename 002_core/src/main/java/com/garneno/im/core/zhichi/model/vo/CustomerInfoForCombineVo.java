/*
 * Groups three separately built customer views into one serializable response. Lombok's @Data
 * generates the accessors, equals, hashCode and toString, and nothing here checks that any of the
 * parts is set.
 */
package com.garneno.im.core.zhichi.model.vo;

import com.garneno.im.core.othercenter.service.vo.UserStoreCompanyBaseInfoForCombineVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @Classname CustomerInfoForCombineVo
 * @Description 集团客户基本信息组合返回对象
 */
@Data
@ApiModel(value = "集团客户基本信息组合返回对象", description = "集团客户基本信息组合返回对象")
public class CustomerInfoForCombineVo implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "标签")
	private CustTagVo custTagVo;

	@ApiModelProperty(value = "手机号映射")
	private CustPhoneMappingVo custPhoneMappingVo;

	/**
	 * When this field is non-null, Java serialization of the whole object also needs this field's
	 * class to be Serializable.
	 */
	@ApiModelProperty(value = "会员中心客户信息")
	private UserStoreCompanyBaseInfoForCombineVO userStoreCompanyBaseInfoForCombineVO;
}
