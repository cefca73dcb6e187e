/*
 * Queue record for one visitor dialog: who queued, from which channel, when they joined and left,
 * and the queue status. It is persisted through MyBatis-Plus, and its equals/hashCode include the
 * fields inherited from BusinessDataBaseInfoEntity. The channel name is not a table column. It is
 * derived on read from channelId whenever no name was set.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.enums.ImChanelEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 留言排队信息表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value="留言排队信息表", description="留言排队信息表")
public class ImLeaveMessageQueue extends BusinessDataBaseInfoEntity implements Serializable {



    /**
     * Primary key left to the database's auto-increment (IdType.AUTO), so callers do not assign it
     * before insert.
     */
    @ApiModelProperty(value = "leave_message_queue_id")
    @TableId(type = IdType.AUTO)
    private Long leaveMessageQueueId;

    /**
     * 用户发起会话的对话id
     */
    @ApiModelProperty(value = "排队会话id")
    private Long dialogId;

    @ApiModelProperty(value = "访客Id")
    private String userId;
    /**
     * 用户名称
     */
    @ApiModelProperty(value = "访客名称")
    private String userName;
    /**
     * 渠道id
     */
    @ApiModelProperty(value = "访客来源渠道 1000-PC 1001-微信公众号 1002-微信h5 1003-APP 1004-客服工作台")
    private Integer channelId;
    /**
     * 渠道名称
     */
    @ApiModelProperty(value = "访客渠道名称")
    @TableField(exist = false)
    private String channelName;

    /**
     * Replaces the Lombok getter. If the stored name is null, empty or whitespace and channelId is
     * present, it returns the message of the ImChanelEnum constant whose code matches. If no
     * constant matches, or if a name was set, the stored value is returned, and that value may be
     * null. The derived name is never written back to the field.
     */
    public String getChannelName() {
        if (StringUtils.isBlank(channelName) && channelId != null) {
            ImChanelEnum imChanelEnum = ImChanelEnum.getByCode(channelId);
            if (imChanelEnum != null) {
                return imChanelEnum.getMessage();
            }
        }
        return channelName;
    }

    /**
     * 加入排队队列时间
     */
    @ApiModelProperty(value = "加入排队队列时间")
    private LocalDateTime joinQueueTime;
    /**
     * 离开排队队列时间
     */
    @ApiModelProperty(value = "离开排队队列时间")
    private LocalDateTime leaveQueueTime;

    /**
     * 排队状态 1-排队中 2-接入成功 3-放弃排队离开 4-放弃排队转留言
     */
    @ApiModelProperty(value = "排队处理状态 1-排队中 2-接入成功 3-放弃排队离开 4-放弃排队转留言")
    private Integer queueStatus;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    /**
     * 最后更新时间
     */
    @ApiModelProperty(value = "最后更新时间")
    private LocalDateTime updateTime;

    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;


}
