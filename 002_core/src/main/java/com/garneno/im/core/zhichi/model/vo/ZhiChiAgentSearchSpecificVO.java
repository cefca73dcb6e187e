/*
 * Holds one agent record from an agent query, with Lombok generating the accessors, equals and
 * toString.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Classname ZhiChiAgentSearchSpecificVO
 * @Description 查询呼叫座席具体响应对象
 */
@Data
@ApiModel(value = "查询呼叫座席具体响应对象", description = "查询呼叫座席具体响应对象")
public class ZhiChiAgentSearchSpecificVO {

	@ApiModelProperty(value = "座席工号")
	private String agentID;

	@ApiModelProperty(value = "座席名称")
	private String agentName;

	@ApiModelProperty(value = "座席ID")
	private String agentUUID;

	@ApiModelProperty(value = "座席绑定的分机号")
	private String ext;

	/**
	 * A boxed Integer, so it may be null, and the codes listed in the annotation are not checked
	 * here.
	 */
	@ApiModelProperty("登录状态 1:在线,2:勿扰,11:小休11,12:小休12,13:小休13,14:小休14,15:小休15,16:小休16,17:小休17,18:小休18,98:系统置忙,0:离线")
	private Integer loginStatus;

	/**
	 * This code set is separate from loginStatus, so one number means different things in each: 1
	 * is online for login but ready for work.
	 */
	@ApiModelProperty("座席工作状态 0-未知、 1-就绪中、2-置忙中、4-整理中（话后小结）、5-拨号振铃中、6-被叫响铃、7-通话中、8-保持中、98-锁定中")
	private Integer workStatus;

}
