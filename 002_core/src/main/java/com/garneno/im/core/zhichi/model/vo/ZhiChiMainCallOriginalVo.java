/*
 * Holds one raw main call record from a call-record query as a flat, serializable value object,
 * with Swagger annotations documenting each field for the API. Lombok generates the accessors,
 * equals, hashCode and toString, so there is no hand-written logic and no required call order.
 * Time points are Long values, while several durations and all IDs are Strings. Coded values such
 * as call type, call result and hang-up side are Integers whose meanings are listed in the
 * annotations. Every instance field is a boxed type, so any of them may be null when the source
 * leaves it out.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode
@ApiModel(value = "查询通话主话单原始结果", description = "查询通话主话单原始结果")
public class ZhiChiMainCallOriginalVo implements Serializable {

    /**
     * The fixed value keeps Java serialization from computing an ID out of the field list, so
     * adding fields does not by itself break reading older serialized instances. Changing this
     * number makes such instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主话单id
     */
    @ApiModelProperty(value = "主话单id")
    private String callID;
    /**
     * 通话类型 1: 内部通话; 2: 呼入; 3: 外呼;
     */
    @ApiModelProperty(value = "通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
    private Integer callType;
    /**
     * Inbound:呼入；RegularMakeCall:普通外呼；ClickToCallback:点击拨号；
     * TwoWayToPSTN:双向回呼；Internal:内部通话；PreviewOutbound:预览外呼；PredictiveOutbound:预测外呼
     */
    @ApiModelProperty(value = "Inbound:呼入；RegularMakeCall:普通外呼；ClickToCallback:点击拨号；TwoWayToPSTN:双向回呼；Internal:内部通话；PreviewOutbound:预览外呼；PredictiveOutbound:预测外呼")
    private String mainDialType;

    /**
     * 屏显号码; 仅用于查询
     */
    @ApiModelProperty(value = "屏显号码; 仅查询")
    private String screenNumber;
    /**
     * 客户号码; 仅推送
     */
    @ApiModelProperty(value = "客户号码; 仅推送")
    private String customerNumber;
    /**
     * 加密后号码; 仅用于查询
     */
    @ApiModelProperty(value = "加密后号码; 仅查询")
    private String encryptCustomerNumber;
    /**
     * 客户号码地区前缀(冗余字段)
     */
    @ApiModelProperty(value = "客户号码地区前缀(冗余字段)")
    private String areaPrefix;

    /**
     * 客户号码区号
     */
    @ApiModelProperty(value = "客户号码区号")
    private String areaCode;
    /**
     * 客户号码所属省
     */
    @ApiModelProperty(value = "客户号码所属省")
    private String areaProvince;
    /**
     * 客户号码所属市
     */
    @ApiModelProperty(value = "客户号码所属市")
    private String areaCity;
    /**
     * 客户id
     */
    @ApiModelProperty(value = "客户id")
    private String customerId;
    /**
     * 中继号码
     */
    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;
    /**
     * 中继号码别名
     */
    @ApiModelProperty(value = "中继号码别名")
    private String gatewayNumberNick;
    /**
     * 呼叫的开始时间
     */
    @ApiModelProperty(value = "呼叫的开始时间")
    private Long startTime;
    /**
     * 客户侧振铃时间
     */
    @ApiModelProperty(value = "客户侧振铃时间")
    private Long alertTime;
    /**
     * 客户侧的计费开始时间
     */
    @ApiModelProperty(value = "客户侧的计费开始时间")
    private Long answerTime;
    /**
     * 客户侧的桥接通话时间
     */
    @ApiModelProperty(value = "客户侧的桥接通话时间")
    private Long bridgeTime;
    /**
     * 客户侧电话挂断时间，包含满意度评价的时间
     */
    @ApiModelProperty(value = "客户侧电话挂断时间，包含满意度评价的时间")
    private Long endTime;
    /**
     * 振铃时长 秒
     */
    @ApiModelProperty(value = "振铃时长 秒")
    private String alertDuration;
    /**
     * 累计座席振铃时长 秒
     */
    @ApiModelProperty(value = "累计座席振铃时长 秒")
    private String accumAgentRingingDuration;
    /**
     * 队列后排队时长 秒
     */
    @ApiModelProperty(value = "队列后排队时长 秒")
    private String accumQueuesWithoutAgentDuration;
    /**
     * 结束时间-通话时间 秒
     */
    @ApiModelProperty(value = "结束时间-通话时间 秒")
    private Long duration;
    /**
     * 电话总时长 结束时间-呼叫时间 秒
     */
    @ApiModelProperty(value = "电话总时长 结束时间-呼叫时间 秒")
    private Long totalDuration;
    /**
     * 通话结果:
     * 4.未找到座席侧
     * 5.客户速挂
     * 6.座席侧未接听
     * 7.客户未接听
     * 8.双方已接听
     * 21.客户已接听
     * 22.系统未应答
     */
    @ApiModelProperty(value = "通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答")
    private Integer callResult;

    /**
     * 首次排队技能组
     */
    @ApiModelProperty(value = "首次排队技能组")
    private String firstDistributedQueueId;
    /**
     * 客户经过的第一个技能组名称
     */
    @ApiModelProperty(value = "客户经过的第一个技能组名称")
    private String firstDistributedQueueName;
    /**
     * 首次进入队列时间
     */
    @ApiModelProperty(value = "首次进入队列时间")
    private Long callDistributedFirstTime;
    /**
     * 最后排队技能组组号
     */
    @ApiModelProperty(value = "最后排队技能组组号")
    private String lastDistributedQueueId;
    /**
     * 最后队列等待状态 1.等待后座席接听 2.等待后超时 3.无可用座席4.等待后放弃 5.队列满 6.等待后异常挂机
     */
    @ApiModelProperty(value = "最后队列等待状态 1.等待后座席接听 2.等待后超时 3.无可用座席4.等待后放弃 5.队列满 6.等待后异常挂机")
    private Integer callDistributedResult;
    /**
     * 队列后等待时长
     */
    @ApiModelProperty(value = "队列后等待时长")
    private Long callDistributedTotalDuration;
    /**
     * 客户侧回铃音：
     * 未知，停机，空号，关机，用户正忙，无人接听，线路拦截，已接听；默认未知；
     * 当呼叫类型为呼入时该值为
     * OTHER_RINGBACK:其他回铃音；
     * OUT_OF_SERVICE:停机；
     * DOES_NOT_EXIST:空号；
     * POWER_OFF:关机；
     * BUSY_NOW:用户正忙；
     * NOT_ANSWER:无人接听；
     * LINE_INTERCEPTION:线路拦截；
     * CUSTOMER_REJECTION:客户拒接；
     * CUSTOMER_NUM_BLACKLIST:客户号码黑名单；
     * GATEWAY_NUM_DISABLE:中继号码停用；
     * ARREARS:欠费；
     * ROUTE_UNCOMPLETE:呼入路由未完成；
     * NO_ROUTE_MATCH:呼入路由未匹配
     */
    @ApiModelProperty(value = "客户侧回铃音：, 未知，停机，空号，关机，用户正忙，无人接听，线路拦截，已接听；默认未知； 当呼叫类型为呼入时该值为")
    private String earlyDetectCause;
    /**
     * OTHER_RINGBACK:其他回铃音；
     * OUT_OF_SERVICE:停机；
     * DOES_NOT_EXIST:空号；
     * POWER_OFF:关机；
     * BUSY_NOW:用户正忙；
     * NOT_ANSWER:无人接听；
     * LINE_INTERCEPTION:线路拦截；
     * CUSTOMER_REJECTION:客户拒接；
     * CUSTOMER_NUM_BLACKLIST:客户号码黑名单；
     * GATEWAY_NUM_DISABLE:中继号码停用；
     * ARREARS:欠费；
     * ROUTE_UNCOMPLETE:呼入路由未完成；
     * NO_ROUTE_MATCH:呼入路由未匹配
     */
    @ApiModelProperty(value = "OTHER_RINGBACK:其他回铃音；" +
            "OUT_OF_SERVICE:停机；" +
            "DOES_NOT_EXIST:空号；" +
            "POWER_OFF:关机；" +
            "BUSY_NOW:用户正忙；" +
            "NOT_ANSWER:无人接听；" +
            "LINE_INTERCEPTION:线路拦截；" +
            "CUSTOMER_REJECTION:客户拒接；" +
            "CUSTOMER_NUM_BLACKLIST:客户号码黑名单；" +
            "GATEWAY_NUM_DISABLE:中继号码停用；" +
            "ARREARS:欠费；" +
            "ROUTE_UNCOMPLETE:呼入路由未完成；" +
            "NO_ROUTE_MATCH:呼入路由未匹配")
    private String reasonOfNotAnswer;
    /**
     * 挂断方 1.其他 2.座席侧 3.客户侧
     */
    @ApiModelProperty(value = "挂断方 1.其他 2.座席侧 3.客户侧")
    private Integer hangupDisposition;
    /**
     * 随路数据
     */
    @ApiModelProperty(value = "随路数据")
    private String attachedData;
    /**
     * 录音
     */
    @ApiModelProperty(value = "录音")
    private String recordUrl;
    /**
     * 满意度开始时间
     */
    @ApiModelProperty(value = "满意度开始时间")
    private Long satisfyStartTime;
    /**
     * 满意度结束时间
     */
    @ApiModelProperty(value = "满意度结束时间")
    private Long satisfyEndTime;
    /**
     * 满意度结果
     */
    @ApiModelProperty(value = "满意度结果")
    private String satisfyResult;
    /**
     * 满意度发送情况 0.未发送评价 1.挂机自动 2.人工主动
     */
    @ApiModelProperty(value = "满意度发送情况 0.未发送评价 1.挂机自动 2.人工主动")
    private Integer satisfyFlag;
    /**
     * 平台id
     */
    @ApiModelProperty(value = "平台id")
    private String platformId;
    /**
     * 企业id
     */
    @ApiModelProperty(value = "企业id")
    private String companyId;
    /**
     * 计费时长（秒）
     */
    @ApiModelProperty(value = "计费时长（秒）")
    private Integer feeSeconds;
    /**
     * 计费时长（分钟）
     */
    @ApiModelProperty(value = "计费时长（分钟）")
    private Integer feeMinutes;
    /**
     * 首次接待路由id
     */
    @ApiModelProperty(value = "首次接待路由id")
    private String firstRouteId;
    /**
     * 首次接待路由名称
     */
    @ApiModelProperty(value = "首次接待路由名称")
    private String firstRouteName;
    /**
     * 首次接待IVR流程id
     */
    @ApiModelProperty(value = "首次接待IVR流程id")
    private String firstIVRId;
    /**
     * 首次接待IVR流程名称
     */
    @ApiModelProperty(value = "首次接待IVR流程名称")
    private String firstIVRName;
    /**
     * 电话所属人工座席id
     */
    @ApiModelProperty(value = "电话所属人工座席id")
    private String belongAgentUUID;
    /**
     * 座席工号
     */
    @ApiModelProperty(value = "座席工号")
    private String belongAgentID;
    /**
     * 座席名称
     */
    @ApiModelProperty(value = "座席名称")
    private String belongAgentName;
    /**
     * 座席分机
     */
    @ApiModelProperty(value = "座席分机")
    private String belongAgentDN;
    /**
     * 座席接听设备
     */
    @ApiModelProperty(value = "座席接听设备")
    private String belongAgentPhoneType;
    /**
     * 电话所属人工座席通话号码
     */
    @ApiModelProperty(value = "电话所属人工座席通话号码")
    private String belongAgentPSTN;
    /**
     * 发起转移次数
     */
    @ApiModelProperty(value = "发起转移次数")
    private Integer transferCount;
    /**
     * 咨询接听次数
     */
    @ApiModelProperty(value = "咨询接听次数")
    private Integer consultCount;
    /**
     * IVR流程轨迹
     */
    @ApiModelProperty(value = "IVR流程轨迹")
    private String ivrTraces;
    /**
     * 技能组轨迹
     */
    @ApiModelProperty(value = "技能组轨迹")
    private String groupTraces;
    /**
     * 服务总结id
     */
    @ApiModelProperty(value = "服务总结id")
    private String summaryId;
    /**
     * 服务分类
     */
    @ApiModelProperty(value = "服务分类")
    private String summaryClassifyNames;

    /**
     * Groups with summaryId and the other summary fields. It is a free-form String that this class
     * neither checks nor fills in.
     */
    @ApiModelProperty(value = "服务模板名称")
    private String summaryTemplateName;

    /**
     * 处理进度
     */
    @ApiModelProperty(value = "处理进度")
    private Integer summaryHandleProgress;
    /**
     * 服务总结分类编码
     */
    @ApiModelProperty(value = "服务总结分类编码")
    private String summaryClassifyCodes;
    /**
     * 处理进度名称
     */
    @ApiModelProperty(value = "处理进度名称")
    private String summaryHandleProgressName;

    /**
     * 服务总结服务分类Id
     */
    @ApiModelProperty(value = "服务总结服务分类Id")
    private String summaryClassifyIds;
    /**
     * 服务总结备注
     */
    @ApiModelProperty(value = "服务总结备注")
    private String remark;
    /**
     * 服务总结自定义字段
     */
    @ApiModelProperty(value = "服务总结自定义字段")
    private String customerFields;

    /**
     * The caller is described three ways: number, agent ID and extension. A caller that is an
     * agent can therefore be told apart from an outside number; the callee fields below follow the
     * same layout.
     */
    @ApiModelProperty(value = "主叫号码")
    private String callerNumber;

    /**
     * Set alongside callerNumber when the calling side is an agent. Nothing here keeps it
     * consistent with callerDN.
     */
    @ApiModelProperty(value = "主叫座席ID")
    private String callerAgentUUID;

    /**
     * Extension of the calling side, kept apart from callerNumber rather than merged into it.
     */
    @ApiModelProperty(value = "主叫分机")
    private String callerDN;

    /**
     * Callee counterpart of callerNumber. Together with callType it shows the direction, since an
     * outbound call (3) places the customer here.
     */
    @ApiModelProperty(value = "被叫号码")
    private String calleeNumber;

    /**
     * Agent ID of the called side, for calls that ring an agent rather than only an external
     * number.
     */
    @ApiModelProperty(value = "被叫座席ID")
    private String calleeAgentUUID;

    /**
     * Callee extension; for an internal call (callType 1) both this and callerDN can be filled.
     */
    @ApiModelProperty(value = "被叫分机")
    private String calleeDN;

    /**
     * The agent first rung, which can differ from the first agent who answered (firstAgentUUID)
     * and from the owning agent (belongAgentUUID) when the first agent did not pick up.
     */
    @ApiModelProperty(value = "首次呼叫座席ID")
    private String firstCallAgentUUID;

    /**
     * Agent number of that first rung agent, paired with firstCallAgentUUID.
     */
    @ApiModelProperty(value = "首次呼叫座席工号")
    private String firstCallAgentID;

    /**
     * Display name of the first rung agent, stored beside the IDs so it can be shown without a
     * lookup.
     */
    @ApiModelProperty(value = "首次呼叫座席名称")
    private String firstCallAgentName;

    /**
     * Held as a String, unlike the Long time fields above. Its format is whatever the source
     * sends, so parse it separately rather than as epoch milliseconds.
     */
    @ApiModelProperty(value = "服务总结更新时间")
    private String summaryUpdateTime;

    /**
     * The first agent who actually answered; null-safe comparisons are needed, since a call with
     * no answer has no such agent.
     */
    @ApiModelProperty(value = "首次接听座席ID")
    private String firstAgentUUID;

    /**
     * Agent number of the first answering agent, paired with firstAgentUUID.
     */
    @ApiModelProperty(value = "首次接听座席工号")
    private String firstAgentID;

    /**
     * Name of the first answering agent, for display alongside the IDs.
     */
    @ApiModelProperty(value = "首次接听座席名称")
    private String firstAgentName;

    /**
     * A separate free-form field from attachedData; neither is parsed or checked here.
     */
    @ApiModelProperty(value = "自定义数据")
    private String userData;

    /**
     * Only the codes 1 to 7 have listed meanings, but nothing here rejects other values. Being an
     * Integer, it can also be null when no source record exists.
     */
    @ApiModelProperty(value = "来源记录类型 1:通话记录，2:工单，3:会话记录，4:外呼任务，5:联系计划，6:呼损，7留言")
    private Integer sourceType;

    /**
     * Identifies the originating record of the kind given by sourceType; ID and Code are kept as
     * separate values.
     */
    @ApiModelProperty(value = "来源记录ID")
    private String sourceId;

    /**
     * Code form of the source record, stored alongside sourceId rather than derived from it.
     */
    @ApiModelProperty(value = "来源记录Code")
    private String sourceCode;

    /**
     * With the main and sub fields, the source is identified at three levels, each by both ID and
     * Code. This class does not check that the levels agree.
     */
    @ApiModelProperty(value = "来源记录子ID")
    private String sourceRecordSubId;

    /**
     * Code paired with sourceRecordSubId.
     */
    @ApiModelProperty(value = "来源记录子Code")
    private String sourceRecordSubCode;

    /**
     * The main-level record that the sub-record belongs under.
     */
    @ApiModelProperty(value = "来源记录主ID")
    private String sourceRecordMainId;

    /**
     * Code paired with sourceRecordMainId.
     */
    @ApiModelProperty(value = "来源记录主Code")
    private String sourceRecordMainCode;

    /**
     * 1 means invalid and 0 means valid, but null is a third state. Comparing with == against an
     * int unboxes it and throws NullPointerException when null, so use
     * Integer.valueOf(1).equals(invalidCallFlag).
     */
    @ApiModelProperty(value = "无效通过标识,1是,0否")
    private Integer invalidCallFlag;

    /**
     * Stored apart from satisfyResult as free text; no rule here ties the three satisfaction
     * fields together.
     */
    @ApiModelProperty(value = "第一满意度")
    private String firstSatisfyResult;
    /**
     * Second satisfaction answer; it may be set or null independently of firstSatisfyResult.
     */
    @ApiModelProperty(value = "第二满意度")
    private String secondSatisfyResult;
}
