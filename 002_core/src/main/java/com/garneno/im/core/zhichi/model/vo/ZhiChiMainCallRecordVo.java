/*
 * Holds one main call record as returned by a call-record query, with no behaviour of its own;
 * Lombok's @Data generates the getters, setters, equals and hashCode. The Swagger annotations only
 * label each field in the generated API docs. Every field is a boxed or reference type, so any
 * value not filled in stays null rather than zero. Timestamps are Long values. The ringing and
 * queue durations are Strings of seconds, while duration and totalDuration are Long, so callers
 * read the two groups differently. The numeric codes in callType, callResult and
 * belongAgentPhoneType have the meanings listed in their field comments, though
 * belongAgentPhoneType stores its code as a String. Satisfaction outcomes come as an overall
 * result plus first and second results, and a nested CallSummaryVo carries the service summary.
 */
package com.garneno.im.core.zhichi.model.vo;

import com.garneno.im.core.call.model.vo.CallSummaryVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;

/**
 * 通话记录
 *
 */
@ApiModel(value = "查询通话记录返回对象", description = "查询通话记录返回对象")
@Data
@ToString
public class ZhiChiMainCallRecordVo implements Serializable {

    /**
     * Java serialization compares this constant when reading an object back, and a mismatch makes
     * it reject the stream. Keeping it fixed lets instances written before a field was added or
     * removed still load, with the new fields left null and the dropped ones ignored. When a
     * non-null callSummaryVo is serialized, its class must also be Serializable, or writing the
     * record fails with NotSerializableException.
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
     * 屏显号码; 仅查询
     */
    @ApiModelProperty(value = "屏显号码; 仅查询")
    private String screenNumber;

    /**
     * 对接网关号码
     */
    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;

    /**
     * 敏感后号码
     */
    @ApiModelProperty(value = "敏感后号码")
    private String sensitiveNumber;
    /**
     * 通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答
     */
    @ApiModelProperty(value = "通话结果: 4.未找到座席侧 5.客户速挂" +
                                "6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答")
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
     * 首次呼叫座席ID
     */
    @ApiModelProperty(value = "首次呼叫座席ID")
    private String firstCallAgentUUID;

    /**
     * 首次呼叫座席名称
     */
    @ApiModelProperty(value = "首次呼叫座席名称")
    private String firstCallAgentName;

    /**
     * 首次接听座席ID
     */
    @ApiModelProperty(value = "首次接听座席ID")
    private String firstAgentUUID;

    /**
     * 首次接听座席名称
     */
    @ApiModelProperty(value = "首次接听座席名称")
    private String firstAgentName;

    /**
     * 电话所属人工座席id
     */
    @ApiModelProperty(value = "电话所属人工座席id")
    private String belongAgentUUID;

    /**
     * 座席名称
     */
    @ApiModelProperty(value = "座席名称")
    private String belongAgentName;

    /**
     * 座席接听设备 1.webrtc（网页） 3.pstn （手机） 4.sip（sip话机） 5.sobotapp（客服app)
     */
    @ApiModelProperty(value = "座席接听设备 " +
                            "1.webrtc（网页） " +
                            "3.pstn （手机）" +
                            "4.sip（sip话机） " +
                            "5.sobotapp（客服app)")
    private String belongAgentPhoneType;

    /**
     * 呼叫的开始时间
     */
    @ApiModelProperty(value = "呼叫的开始时间")
    private Long startTime;

    /**
     * 客户侧电话挂断时间, 包含满意度评价的时间
     */
    @ApiModelProperty(value = "客户侧电话挂断时间，包含满意度评价的时间")
    private Long endTime;

    /**
     * 客户侧振铃时间
     */
    @ApiModelProperty(value = "客户侧振铃时间")
    private Long alertTime;

    /**
     * 首次进入队列时间
     */
    @ApiModelProperty(value = "首次进入队列时间")
    private Long callDistributedFirstTime;

    /**
     * 客户侧的桥接通话时间
     */
    @ApiModelProperty(value = "客户侧的桥接通话时间")
    private Long bridgeTime;

    /**
     * 振铃时长 秒
     */
    @ApiModelProperty(value = "振铃时长 秒")
    private String alertDuration;

    /**
     * 队列后排队时长 秒
     */
    @ApiModelProperty(value = "队列后排队时长 秒")
    private String accumQueuesWithoutAgentDuration;

    /**
     * 累计座席振铃时长 秒
     */
    @ApiModelProperty(value = "累计座席振铃时长 秒")
    private String accumAgentRingingDuration;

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
     * 录音
     */
    @ApiModelProperty(value = "录音")
    private String recordUrl;

    /**
     * 满意度结果
     */
    @ApiModelProperty(value = "满意度结果")
    private String satisfyResult;

    /**
     * 电话服务总结
     */
    @ApiModelProperty(value = "电话服务总结")
    private CallSummaryVo callSummaryVo;

    /**
     * 组织id
     */
    @ApiModelProperty(value = "组织id")
    private String companyId;

    /**
     * 第一满意度
     */
    @ApiModelProperty(value = "第一满意度")
    private String firstSatisfyResult;

    /**
     * 第二满意度
     */
    @ApiModelProperty(value = "第二满意度")
    private String secondSatisfyResult;

}
