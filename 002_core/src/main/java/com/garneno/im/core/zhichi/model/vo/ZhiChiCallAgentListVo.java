/*
 * Serializable row of an agent list result with Lombok-generated accessors. Next to the identity
 * fields it also carries a phone number, a not-ready reason and two timestamps.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @Classname ZhiChiCallAgentListVo
 * @Description 查询呼叫座席列表返回对象
 */
@Data
@ApiModel(value = "查询呼叫座席列表返回对象", description = "查询呼叫座席列表返回对象")
public class ZhiChiCallAgentListVo implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "座席UUID")
	private String agentUUID;

	@ApiModelProperty(value = "座席工号")
	private String agentID;

	@ApiModelProperty(value = "座席名称")
	private String agentName;

	@ApiModelProperty(value = "分机号")
	private String ext;

	@ApiModelProperty(value = "电话号码")
	private String agentPhone;

	@ApiModelProperty(value = "登录状态")
	private Integer loginStatus;

	/**
	 * Kept as a bare numeric code with no mapping in this class, and boxed, so it can be null.
	 */
	@ApiModelProperty(value = "置忙原因")
	private Integer notReadyReasonCode;

	/**
	 * Both timestamps are plain strings, so no date parsing or format check happens here and any
	 * comparison is by text.
	 */
	@ApiModelProperty(value = "创建时间")
	private String createTime;

	@ApiModelProperty(value = "更新时间")
	private String updateTime;
}
