/*
 * Holds one agent-side leg of a call record as plain data. Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString, and the Swagger annotations only document each field for
 * the API. With no logic of its own, callers fill and read it through those generated accessors.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "查询通话座席明细原始结果返回对象", description = "查询通话座席明细原始结果返回对象")
@Data
public class ZhiChiCallAgentOriginalVo implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主话单id")
    private String callID;

    @ApiModelProperty(value = "子话单id")
    private String partyId;

    /**
     * Codes are boxed Integers, so an absent value stays null rather than zero, and nothing here
     * checks the allowed range.
     */
    @ApiModelProperty(value = "呼叫类型: 1.呼叫 2.转移 3.咨询 4.监听 5.抢接 6.强插")
    private Integer dialType;

    @ApiModelProperty(value = "座席类型: 2.人工座席 4.三方号码 5.虚拟座席")
    private Integer agentRole;

    @ApiModelProperty(value = "接听设备: 1.网页 3.电话号码 4.SIP话机")
    private Integer phoneType;

    @ApiModelProperty(value = "呼叫结果: 1.呼叫失败 2.座席未接听 3.座席已接听")
    private Integer callResult;

    @ApiModelProperty(value = "座席侧通话被结束的触发原因； 2：座席 1:其他")
    private Integer hangupDisposition;

    @ApiModelProperty(value = "企业id")
    private String companyId;

    /**
     * As a boxed Boolean it can be null, and Lombok names its getter getBelongAgentFlag rather
     * than isBelongAgentFlag.
     */
    @ApiModelProperty(value = "。true：所属人工座席；false：非所属人工座席")
    private Boolean belongAgentFlag;

    @ApiModelProperty(value = "计费座席ID")
    private String agentUUID;

    @ApiModelProperty(value = "计费座席工号")
    private String agentID;

    @ApiModelProperty(value = "计费座席名称")
    private String agentName;

    @ApiModelProperty(value = "计费座席的分机账号")
    private String agentDN;

    /**
     * Lombok derives getDNIS and setDNIS from this upper-case name; the class does not enforce the
     * non-empty conditions described.
     */
    @ApiModelProperty(value = "当座席类型=人工座席、接听设备=电话号码时，非空;当座席类型=第三方号码时,非空")
    private String DNIS;

    @ApiModelProperty(value = "系统呼叫座席侧电话号码时的主叫号码")
    private String gatewayNumber;

    /**
     * The time fields are stored as given, with no unit conversion or check that they are in
     * order.
     */
    @ApiModelProperty(value = "座席侧发起呼叫的开始时间")
    private Long startTime;

    @ApiModelProperty(value = "座席侧开始振铃时间")
    private Long alertTime;

    @ApiModelProperty(value = "座席侧的计费开始时间")
    private Long answerTime;

    @ApiModelProperty(value = "桥接通话时间，座席侧加入通话（与用户通话或与其他座席通话）的开始时间")
    private Long bridgeTime;

    @ApiModelProperty(value = "座席侧电话挂断时间")
    private Long endTime;

    @ApiModelProperty(value = "结束时间-通话时间 秒")
    private Long duration;

    @ApiModelProperty(value = "锁定该座席侧的技能组ID")
    private String fromQueueID;

    @ApiModelProperty(value = "锁定该座席侧的技能组名称")
    private String fromQueueName;

    /**
     * Each fee field has its own setter, so nothing keeps the minute value consistent with the
     * second value.
     */
    @ApiModelProperty(value = "计费时长(秒) 结束时间-接听时间")
    private Long feeSeconds;

    @ApiModelProperty(value = "计费时长（分钟） 结束时间-接听时间")
    private Long feeMinutes;

    @ApiModelProperty(value = "企业id")
    private String platformId;

    @ApiModelProperty(value = "呼叫座席侧使用手机方式 或者转第三方号码时： 未知，停机，空号，关机，用户正忙，无人接听，线路拦截，已接听； 座席以sip或者网页登录方式时该值为\"\"")
    private String earlyDetectCause;

    @ApiModelProperty(value = "呼叫总时长 结束时间-呼叫时间 ")
    private Long totalDuration;

}
