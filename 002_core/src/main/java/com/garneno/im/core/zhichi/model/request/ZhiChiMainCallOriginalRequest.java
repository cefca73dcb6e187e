/*
 * Holds the optional filters for querying main call records, plus whatever fields BaseRequest
 * adds. No field has a validation constraint, so any of them may be null. Lombok supplies the
 * accessors, equals and hashCode, but toString is written by hand. Codes follow the stated tables.
 * The count fields use 1 for none, so queueCount 2 means exactly one skill group. agentType
 * decides whether operator and agent hold agent work numbers (0) or agent ids (1). startTime and
 * endTime are epoch milliseconds.
 */
package com.garneno.im.core.zhichi.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes the generated equals and hashCode also call BaseRequest's versions. As a
 * result, two requests with identical filters compare equal only if the superclass also reports
 * them equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "查询通话主话单原始请求",description = "查询通话主话单原始请求")
public class ZhiChiMainCallOriginalRequest extends BaseRequest {
	/**
	 * 开始时间 毫秒
	 */
	@ApiModelProperty("开始时间 毫秒")
	private Long startTime;

	/**
	 * 结束时间 毫秒
	 */
	@ApiModelProperty("结束时间 毫秒")
	private Long endTime;
	/**
	 * 通话记录主callID
	 */
	@ApiModelProperty("通话记录主callID")
	private String callID;

	/**
	 * 客户号码脱敏 0:未设置,默认为明文; 1:脱敏; 2:明文
	 */
	@ApiModelProperty("客户号码脱敏 0:未设置,默认为明文; 1:脱敏; 2:明文")
	private Integer hideNumber;

	/**
	 * 请求操作用户; 如果agentType为0，用座席工号；如果为1，用座席id
	 */
	@ApiModelProperty("请求操作用户; 如果agentType为0，用座席工号；如果为1，用座席id")
	private String operator;

	/**
	 * 参与座席; 如果agentType为0，用座席工号；如果为1，用座席id
	 */
	@ApiModelProperty("参与座席; 如果agentType为0，用座席工号；如果为1，用座席id")
	private String agent;
	
	/**
	 * 接口座席参数类别 0.座席工号; 1.座席id
	 */
	@ApiModelProperty("接口座席参数类别:0.座席工号; 1.座席id")
	private Integer agentType;

	/**
	 * 首次排队技能组
	 */
	@ApiModelProperty("首次排队技能组")
	private String firstDistributedQueueId;

	/**
	 * 客户号码
	 */
	@ApiModelProperty("客户号码")
	private String customerNumber;

	/**
	 * 中继号码
	 */
	@ApiModelProperty("中继号码")
	private String gatewayNumber;

	/**
	 * 通话类型 1：内部通话 2：呼入 3 : 外呼;
	 */
	@ApiModelProperty("通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
	private Integer callType;

	/**
	 * Inbound:呼入；RegularMakeCall:普通外呼；ClickToCallback:点击拨号；TwoWayToPSTN:双向回呼；Internal:内部通话；PreviewOutbound:预览外呼；PredictiveOutbound:预测外呼
	 */
	@ApiModelProperty("Inbound:呼入；RegularMakeCall:普通外呼；ClickToCallback:点击拨号；TwoWayToPSTN:双向回呼；Internal:内部通话；PreviewOutbound:预览外呼；PredictiveOutbound:预测外呼")
	private String mainDialType;

	/**
	 * 通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答
	 */
	@ApiModelProperty("通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答")
	private Integer callResult;

	/**
	 * 挂断方:1.其他 2.座席侧3.客户侧
	 */
	@ApiModelProperty("挂断方:1.其他 2.座席侧3.客户侧")
	private Integer hangupDisposition;

	/**
	 * 自定义数据
	 */
	@ApiModelProperty("自定义数据")
	private String attachedData;

	/**
	 * 经过技能组数量 1.未经过；2.经过1个组 3.经过多个组
	 */
	@ApiModelProperty("经过技能组数量 1.未经过；2.经过1个组 3.经过多个组")
	private Integer queueCount;

	/**
	 * 经过座席数量 1.未经过；2.经过1个座席 3.经过多个座席
	 */
	@ApiModelProperty("经过座席数量 1.未经过；2.经过1个座席 3.经过多个座席")
	private Integer agentCount;

	/**
	 * 发起转移次数 1.无 2.有转移
	 */
	@ApiModelProperty("发起转移次数 1.无 2.有转移")
	private Integer transferCount;

	/**
	 * 咨询接听次数 1.无 2.有咨询接听
	 */
	@ApiModelProperty("咨询接听次数 1.无 2.有咨询接听")
	private Integer consultCount;

	/**
	 * 查看组织
	 */
	@ApiModelProperty("查看组织")
	private String departmentId;

	/**
	 * 0 未接听 1 已接听
	 */
	@ApiModelProperty("0 未接听 1 已接听")
	private Integer unanswered;

	/**
	 * Lombok does not generate toString when the class already declares one, so this method fully
	 * controls the text. Any new field must be appended here by hand, or it will not appear in the
	 * output.
	 */
	@Override
	public String toString() {
		// String concatenation prints unset fields as "null". For example, a request with only
		// startTime = 1000 renders as "ZhiChiMainCallOriginalRequest(super=…, startTime=1000,
		// endTime=null, callID=null, …)".
		return "ZhiChiMainCallOriginalRequest(super=" + super.toString() +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", callID=" + callID +
				", hideNumber=" + hideNumber +
				", operator=" + operator +
				", agent=" + agent +
				", agentType=" + agentType +
				", firstDistributedQueueId=" + firstDistributedQueueId +
				", customerNumber=" + customerNumber +
				", gatewayNumber=" + gatewayNumber +
				", callType=" + callType +
				", mainDialType=" + mainDialType +
				", callResult=" + callResult +
				", hangupDisposition=" + hangupDisposition +
				", attachedData=" + attachedData +
				", queueCount=" + queueCount +
				", agentCount=" + agentCount +
				", transferCount=" + transferCount +
				", consultCount=" + consultCount +
				", departmentId=" + departmentId +
				", unanswered=" + unanswered +
				")";
	}
}
