/*
 * Carries a dynamic export template's code and numeric type as a Swagger-documented data object
 * with Lombok-generated accessors.
 */
package com.garneno.im.core.ixport.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description 动态模板
 */
@Data
@ApiModel(value = "动态导出模板", description = "动态导出模板")
public class DynamicExportTemplateDTO {
	
	@ApiModelProperty(value = "动态模板编码")
	private String templateCode;
	
	/**
	 * 动态模板类型 1:工单导出类型
	*/
	@ApiModelProperty(value = "动态模板类型 1:工单导出类型")
	private Integer dynamicType;
	
}
