/*
 * Serializable holder for one row of a call-history list response, with Lombok @Data generating
 * accessors, equals, hashCode and toString, and Swagger annotations describing each field in the
 * API docs.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "查询历史通话列表返回对象", description = "查询历史通话列表返回对象")
@Data
public class ZhiChiCallHistoryListVo implements Serializable {
    /**
     * Fixed version so instances serialized earlier still deserialize; changing it makes those
     * streams fail to load.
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
     * 通话结果: 4.未找到座席侧 5.客户速挂6.座席侧未接听 7.客户未接听 8.双方已接听  21.客户已接听 22.系统未应答
     */
    @ApiModelProperty(value = "通话结果: 4.未找到座席侧 5.客户速挂" +
            "6.座席侧未接听 7.客户未接听 8.双方已接听 " +
            "21.客户已接听 22.系统未应答")
    private Integer callResult;

    /**
     * 电话所属人工座席id
     */
    @ApiModelProperty(value = "电话所属人工座席id")
    private String belongAgentUUID;

    /**
     * Display name paired with belongAgentUUID for the same agent.
     */
    @ApiModelProperty(value = "座席名称")
    private String belongAgentName;

    /**
     * 呼叫的开始时间
     */
    @ApiModelProperty(value = "呼叫的开始时间")
    private Long startTime;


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
     * Satisfaction values are kept as free strings, not numeric codes.
     */
    @ApiModelProperty(value = "满意度评价")
    private String satisfyResult;

    @ApiModelProperty(value = "第一满意度")
    private String firstSatisfyResult;

    /**
     * The blank line below does not detach this annotation; it still applies to
     * secondSatisfyResult.
     */
    @ApiModelProperty(value = "第二满意度")

    private String secondSatisfyResult;


}
