/*
 * Reply to a token request: the access token and the agent id next to the result code and message.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 智齿token响应对象; code "000000" means success
 */
@Data
@ApiModel(value = "智齿token响应对象", description = "智齿token响应对象")
public class ZhiChiTokenVo {

	/**
	 * Compare the code as text with the success value, because parsing it as a number would drop
	 * its leading zeros.
	 */
	@ApiModelProperty(value = "返回码")
	private String code;

	@ApiModelProperty(value = "返回信息")
	private String message;

	@ApiModelProperty(value = "访问token")
	private String accessToken;

	@ApiModelProperty(value = "座席id")
	private String agentId;
}
