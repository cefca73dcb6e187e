/*
 * Maps one row of websocket_push_record: content queued for push to a receiver, with its push
 * status, deletion flag and times.
 */
package com.garneno.im.core.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("websocket_push_record")
@ApiModel(value = "WebSocket推送记录", description = "WebSocket推送记录")
public class WebsocketPushRecordPO extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The receiver id is a Long, unlike the String user ids of other entities.
     */
    @ApiModelProperty("接收人id")
    private Long userId;

    @ApiModelProperty("推送内容")
    private String pushContent;

    /**
     * 0 marks a record not yet pushed; other codes are not defined in this class.
     */
    @ApiModelProperty("推送状态 0未推送")
    private Integer pushStatus;

    @ApiModelProperty("是否删除")
    private Integer isDelete;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;

}
