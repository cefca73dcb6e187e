/*
 * Maps one row of dialog_operate_log: one operation on a dialog, with the agent, customer, app and
 * channel ids it touched and a copy of the channel name. Its times use LocalDateTime rather than
 * Date.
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
@TableName("dialog_operate_log")
@ApiModel(value = "会话操作日志", description = "会话操作日志")
public class DialogOperateLog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("客服id")
    private Integer kefuId;

    @ApiModelProperty("客户id")
    private String userId;

    @ApiModelProperty("应用id")
    private Long appId;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    @ApiModelProperty("渠道名称")
    private String channelName;

    @ApiModelProperty("会话类型")
    private Byte dialogType;

    /**
     * This is stored apart from dialogType, so the two can differ within one row. Both are boxed
     * Bytes, so either may be null, and each holds -128 to 127.
     */
    @ApiModelProperty("原始会话类型")
    private Byte originalDialogType;

    @ApiModelProperty("操作类型")
    private Byte operateType;

    /**
     * operateTime and createTime are separate columns, and nothing here keeps them equal.
     */
    @ApiModelProperty("操作时间")
    private LocalDateTime operateTime;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

}
