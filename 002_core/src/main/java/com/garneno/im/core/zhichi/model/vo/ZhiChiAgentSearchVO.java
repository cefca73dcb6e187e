/*
 * Reply to an agent search call with a result code, a message and the matching agents.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description 查询呼叫座席响应对象
 */
@Data
@ApiModel(value = "查询呼叫座席响应对象", description = "查询呼叫座席响应对象")
public class ZhiChiAgentSearchVO {

	/**
	 * The code is a String, so compare it with "200" as text, not as a number.
	 */
	@ApiModelProperty(value = "返回码 200成功")
	private String code;

	@ApiModelProperty(value = "返回信息")
	private String message;

	@ApiModelProperty(value = "座席列表")
	private List<ZhiChiAgentSearchSpecificVO> list;
}
