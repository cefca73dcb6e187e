/*
 * Holds the filter criteria for a chat session report query: a daily, weekly or monthly grouping
 * mode, a sub-interval for daily grouping, a start and end time, and optional filters by employee
 * group or by agent id or code. Equality and hashing also cover the inherited fields.
 */
package com.garneno.im.core.vo.report;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话报表查询条件类
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class ChatSessionReportQueryVO extends BusinessDataBaseInfoEntity implements Serializable {

    @ApiModelProperty
    private Integer AppId;

    @ApiModelProperty("快捷查询方式：3-按日统计,4-按周统计,5-按月统计")
    private Integer quickType;

    /**
     * Meaningful only when quickType is 3; for example, quickType 3 with statisticType 1 splits
     * each day into half-hour buckets.
     */
    @ApiModelProperty("查询时间段(只有快捷方式为按日统计时有值): 1-半小时, 2-一小时,3-按天")
    private Integer statisticType;

    @ApiModelProperty("查询开始时间")
    private Date queryStartTime;

    @ApiModelProperty("查询结束时间")
    private Date queryEndTime;

    @ApiModelProperty("员工组id")
    private Integer groupId;

    @ApiModelProperty("坐席id")
    private Long callCenterId;

    @ApiModelProperty("坐席工号")
    private String callCenterCode;
}
