/*
 * The data node of a main call record query: the page number, the page size, the total count and
 * that page's records.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description 原始查询通话主话单分页响应对象 (the data node of the response)
 */
@Data
@ApiModel(value = "原始通话主话单分页对象", description = "原始通话主话单分页对象")
public class ZhiChiMainCallOriginalPageVo {

	@ApiModelProperty(value = "页码")
	private Integer pageNum;

	@ApiModelProperty(value = "每页条数")
	private Integer pageSize;

	/**
	 * A Long, so large totals do not overflow an int.
	 */
	@ApiModelProperty(value = "总条数")
	private Long total;

	@ApiModelProperty(value = "主话单列表")
	private List<ZhiChiMainCallOriginalVo> list;
}
