/*
 * Holds one agent status-change log row as a MyBatis-Plus entity. The persisted fields record the
 * status before and after the change, start and end times, interval, reason, and agent and group
 * details. The fields marked as not existing carry extra values that are never read from or
 * written to the table. Lombok generates the accessors, and each setter returns the instance so
 * calls can be chained.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.annotation.Transient;

/**
 * @Desc 客服状态日志表
 */
@ApiModel(value="客服状态日志表", description="客服状态日志表")
@Data
@Accessors(chain = true)
public class Statuslog extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "上次状态开始时间")
    private Date starttime;

    @ApiModelProperty(value = "上次状态结束时间")
    private Date endtime;


    @ApiModelProperty(value = "变更前状态")
    private Integer type;


    @ApiModelProperty(value = "变更后状态")
    private Integer changeStatus;

    /**
     * uid, intervals and kefuGroupId are primitive long, so an unset value is 0 rather than null.
     */
    @ApiModelProperty(value = "客服id")
    private long uid;

    @ApiModelProperty(value = "间隔")
    private long intervals;

    @ApiModelProperty(value = "变更原因1.坐席手动 2.系统自动变更")
    private Integer changeReason;

    @ApiModelProperty(value = "客服组名称")
    private String kefuGroupName;

    @ApiModelProperty(value = "客服组id")
    private long kefuGroupId;

    @ApiModelProperty(value = "工号")
    private String userCode;

    @ApiModelProperty(value = "客服名称")
    private String userName;

    @TableField(exist = false)
    private String beforeChangeStatus;

    @TableField(exist = false)
    private String afterChangeStatus;

    @TableField(exist = false)
    private String intervalsStr;

    @ApiModelProperty("应用id")
    private Integer appId;

    /**
     * Skipped both by MyBatis-Plus column mapping and by Spring Data mapping.
     */
    @ApiModelProperty("应用组织")
    @Transient
    @TableField(exist = false)
    private String organizationName;
}
