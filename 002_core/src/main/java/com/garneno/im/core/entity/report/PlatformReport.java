/*
 * Holds one row of per-period customer-service statistics: intake, queue outcomes, leave-message
 * conversions and how sessions were started, scoped by application and channel over a start–end
 * window. MyBatis-Plus maps it to im_platform_report, and Lombok generates accessors plus
 * equals/hashCode that also compare the inherited base-entity fields.
 */
package com.garneno.im.core.entity.report;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 平台汇报表
 * </p>
 */
@ApiModel(value="平台汇报表", description="平台汇报表")
@Data
@TableName("im_platform_report")
@EqualsAndHashCode(callSuper = true)
public class PlatformReport extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * Fixed serialization version; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the key stays null on insert and is filled from the database's
     * auto-increment column.
     */
    @TableId(type= IdType.AUTO)
    private Long id;

    /**
     * Only the values 2 and 3 are described; being a boxed Byte, it is null until set.
     */
    @ApiModelProperty("2-一小时,3-一天")
    private Byte statisticType;

    @ApiModelProperty("统计开始时间")
    private Date startTime;

    @ApiModelProperty("统计结束时间")
    private Date endTime;

    /**
     * All counters are boxed Integer, so an unset count is null rather than 0, and code that sums
     * or compares them must handle null.
     */
    @ApiModelProperty("进线量")
    private Integer joinKefuNum;

    @ApiModelProperty("排队放弃数量")
    private Integer queueQuitNum;

    @ApiModelProperty("排队转留言数量")
    private Integer queueToLeaveMessageNum;

    @ApiModelProperty("排队直接离开数量")
    private Integer queueToLeaveNum;

    @ApiModelProperty("客服不在工作时间转留言数量")
    private Integer kefuWorkOutLeaveMessageNum;

    @ApiModelProperty("排队达到上限转留言数量")
    private Integer queueMaxLimitLeaveMessageNum;

    @ApiModelProperty("用户点击转留言数量")
    private Integer customerLeaveMessageNum;

    @ApiModelProperty("留言数量")
    private Integer leaveMessageNum;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("应用id")
    private Long appId;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    @ApiModelProperty("渠道名称")
    private String channelName;

    @ApiModelProperty("用户首次进线分配到客服的会话数量")
    private Integer firstJoinNum;

    @ApiModelProperty("用户排队分配客服的会话数量")
    private Integer queueJoinNum;

    @ApiModelProperty("待跟进发起的会话数量")
    private Integer waitJoinNum;

    @ApiModelProperty("留言发起的会话数量")
    private Integer leaveJoinNum;

    @ApiModelProperty("搜索发起的会话数量")
    private Integer searchJoinNum;

    /**
     * The FromQueue counters count sessions an agent started while the user was still waiting in
     * the queue.
     */
    @ApiModelProperty("客服直接从排队中发起的会话数量")
    private Integer directStartFromQueueNum;

    @ApiModelProperty("客服在用户排队时待跟进发起的会话数量")
    private Integer waitStartFromQueueNum;

    @ApiModelProperty("客服在用户排队时留言发起的会话数量")
    private Integer leaveStartFromQueueNum;

    @ApiModelProperty("客服在用户排队时搜索发起的会话数量")
    private Integer searchStartFromQueueNum;

    @ApiModelProperty("转接的会话数量")
    private Integer transferJoinNum;

    @ApiModelProperty("历史会话发起的会话数量")
    private Integer historyJoinNum;

    @ApiModelProperty("用户排队时历史会话发起的会话数量")
    private Integer historyStartFromQueueNum;

}
