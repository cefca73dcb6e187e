/*
 * Holds one row of platform session statistics for a time span, source channel and application,
 * with counts such as visits, queue abandonments, manual receptions and messages left. Lombok
 * generates the accessors, and equals and hashCode also compare the fields inherited from
 * BusinessDataBaseInfoEntity. Fields with the easypoi Excel annotation become spreadsheet export
 * columns under their Chinese headers, each 10 wide. The end time string, the Date bounds, the
 * statistic type, the ids and the separate message counts have no such annotation and are not
 * exported.
 */
package com.garneno.im.core.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.data.annotation.Transient;

/**
 * 平台数据统计DTO
 *
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class PlatformReportDto extends BusinessDataBaseInfoEntity implements Serializable {
    /**
     * 主键
     */
    private Long id;
    /**
     * 开始日期字符串
     */
    @Excel(name = "时间",width = 10)
    private String startTimeStr;
    /**
     * 结束日期字符串
     */
    private String endTimeStr;
    /**
     * 日期统计类型
     */
    private Byte statisticType;
    /**
     * 开始时间
     */
    private Date startTime;
    /**
     * 结束时间
     */
    private Date endTime;
    /**
     * 访问量 : 开始会话量
     */
    @Excel(name = "访问量",width = 10)
    private Integer joinKefuNum;
    /**
     * 排队放弃量
     */
    @Excel(name = "排队放弃量",width = 10)
    private Integer queueQuitNum;
    /**
     * 人工接待量
     */
    @Excel(name = "人工接待量",width = 10)
    private Integer receiveNum;
    /**
     * 排队留言量(进入队列留言)
     */
    @Excel(name = "排队留言量",width = 10)
    private Integer queueToLeaveMessageNum;
    /***
     * 排队留下量
     */
    private Integer queueToLeaveNum;
    /**
     * 非工作坐席时间留言量
     */
    private Integer kefuWorkOutLeaveMessageNum;
    /***
     * 超出排队上限留言量
     */
    private Integer queueMaxLimitLeaveMessageNum;
    /***
     * 进入人工留言量
     */
    private Integer customerLeaveMessageNum;
    /**
     * 留言量
     */
    @Excel(name = "留言量",width = 10)
    private Integer leaveMessageNum;
    /**
     * 应用id
     */
    private Long appId;
    /**
     * 渠道id
     */
    private Integer channelId;
    /**
     * 渠道名称
     */
    @Excel(name = "来源渠道",width = 10)
    private String channelName;
    /**
     * 应用名称
     */
    @Excel(name = "来源应用",width = 10)
    private String appName;

    /**
     * exist = false stops MyBatis-Plus from mapping this field to a table column, and the Spring
     * Data Transient annotation keeps it out of persistence. With no Excel annotation, it is also
     * not exported.
     */
    @ApiModelProperty("应用组织")
    @Transient
    @TableField(exist = false)
    private String organizationName;

}
