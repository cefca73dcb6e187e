/*
 * Maps an im_dialog_queue row: one stay of a dialog in a waiting queue. It records the dialog,
 * app, channel, area group and area type, the queue status, customer details, and the times the
 * dialog joined and left. Status and area type are Byte codes.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("im_dialog_queue")
@ApiModel(value = "会话排队记录", description = "会话排队记录")
public class ImDialogQueue extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    @ApiModelProperty("区域组id")
    private Integer areaGroupId;

    @ApiModelProperty("区域类型")
    private Byte areaType;

    @ApiModelProperty("排队状态")
    private Byte queueStatus;

    @ApiModelProperty("客户id")
    private String userId;

    @ApiModelProperty("客户名称")
    private String userName;

    @ApiModelProperty("客户省份")
    private String userProvince;

    @ApiModelProperty("进入队列时间")
    private LocalDateTime joinQueueTime;

    /**
     * Waiting time follows from the two stamps: joining at 10:00:00 and leaving at 10:02:30 gives
     * 150 seconds. While this is null, there is no span to compute.
     */
    @ApiModelProperty("离开队列时间")
    private LocalDateTime leaveQueueTime;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;

}
