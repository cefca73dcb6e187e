/*
 * Holds one row of a call-record list as returned to API clients, with Lombok's @Data generating
 * the accessors, equals, hashCode and toString, and Swagger's annotations describing each field in
 * the generated API docs. Most coded values come in pairs: a raw field (epoch start time, call
 * type, duration in seconds, call result, hang-up side, flags) sits beside a String meant for its
 * display text, such as startTime with startTimeStr or callResult with callResultStr. The class
 * itself never fills or checks either side of a pair, so whoever builds the row must set both and
 * keep them consistent. The two related-work-order fields carry no @ApiModelProperty, so the API
 * docs give them no description.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 通话记录列表返回对象
 *
 */
@Data
@ApiModel(value = "通话记录列表返回对象", description = "通话记录列表返回对象")
public class ZhiChiCallRecordListVo implements Serializable {

    /**
     * Fixed version id that Java serialization compares when reading an instance back; sender and
     * receiver must hold the same value, so keep it at 1L unless old serialized rows are meant to
     * stop deserializing after an incompatible field change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主话单id
     */
    @ApiModelProperty(value = "主话单id")
    private String callId;

    /**
     * 公司id
     */
    @ApiModelProperty(value = "公司id")
    private String companyId;

    /**
     * 呼叫的开始时间
     */
    @ApiModelProperty(value = "呼叫的开始时间")
    private Long startTime;

    /**
     * 呼叫的开始时间 文本
     */
    @ApiModelProperty(value = "呼叫的开始时间 文本")
    private String startTimeStr;

    /**
     * 通话类型 1: 内部通话; 2: 呼入; 3: 外呼;
     */
    @ApiModelProperty(value = "通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
    private Integer callType;

    /**
     * 通话类型 文本
     */
    @ApiModelProperty(value = "通话类型 文本")
    private String callTypeStr;

    /**
     * 客户号码
     */
    @ApiModelProperty(value = "客户号码")
    private String customerNumber;

    /**
     * 中继号码
     */
    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;

    /**
     * 应用组织
     */
    @ApiModelProperty(value = "应用组织")
    private String organizationName;

    /**
     * 电话总时长 结束时间-呼叫时间 秒
     */
    @ApiModelProperty(value = "电话总时长 结束时间-呼叫时间 秒")
    private Long totalDuration;

    /**
     * 电话总时长 文本
     */
    @ApiModelProperty(value = "电话总时长 文本")
    private String totalDurationStr;

    /**
     * 电话所属座席名称
     */
    @ApiModelProperty(value = "电话所属座席名称")
    private String belongAgentName;

    /**
     * 首次呼叫座席名称
     */
    @ApiModelProperty(value = "首次呼叫座席名称")
    private String firstCallAgentName;

    /**
     * 通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答
     */
    @ApiModelProperty(value = "通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答")
    private Integer callResult;

    /**
     * 通话结果 文本
     */
    @ApiModelProperty(value = "通话结果 文本")
    private String callResultStr;

    /**
     * 录音
     */
    @ApiModelProperty(value = "录音")
    private String recordUrl;

    /**
     * 组织类型 1 药九九 2 集团客服
     */
    @ApiModelProperty(value = "组织类型 1 药九九 2 集团客服")
    private Integer organizationalType;

    /**
     * 客户名称
     */
    @ApiModelProperty(value = "客户名称")
    private String customerName;

    /**
     * 无效通过标识,1是,0否
     */
    @ApiModelProperty(value = "无效通过标识,1是,0否")
    private Integer invalidCallFlag;

    /**
     * 无效通过标识,1是,0否
     */
    @ApiModelProperty(value = "无效通过标识,1是,0否")
    private String invalidCallFlagName;

    /**
     * 挂断方 1.其他 2.座席侧 3.客户侧
     */
    @ApiModelProperty(value = "挂断方 1.其他 2.座席侧 3.客户侧")
    private Integer hangupDisposition;

    /**
     * 挂断方 1.其他 2.座席侧 3.客户侧
     */
    @ApiModelProperty(value = "挂断方 1.其他 2.座席侧 3.客户侧")
    private String hangupDispositionName;

    /**
     * 是否关联工单
     */
    private Integer relatedWorkorderFlag;

    /**
     * 是否关联工单 文本
     */
    private String relatedWorkorderFlagName;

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

    /**
     * 满意度评价
     */
    @ApiModelProperty(value = "满意度评价")
    private String satisfyResult;

}
