/*
 * Describes one message of a message box conversation for the client: its dialog and child dialog
 * ids, the customer and agent involved, content, type, direction, status and tag, with Lombok
 * generating the accessors.
 */
package com.garneno.im.core.leaveMessage.model.vo;

import com.garneno.im.core.entity.MessageTag;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 具体消息框对话信息
 */
@Data
@ApiModel(value = "具体消息框对话信息", description = "具体消息框对话信息")
public class SpecificMessageBoxVO {
    @ApiModelProperty(value = "消息id")
    private String messageId;
    @ApiModelProperty(value = "会话id")
    private Long dialogId;
    @ApiModelProperty(value = "子会话id")
    private Long childDialogId;
    @ApiModelProperty(value = "消息类型")
    private Integer type;
    /**
     * userId is a String while kefuId is an Integer, so the two sides of a dialog are keyed with
     * different types.
     */
    @ApiModelProperty(value = "用户id")
    private String userId;
    @ApiModelProperty(value = "客服id")
    private Integer kefuId;
    @ApiModelProperty(value = "客服名称")
    private String kefuName;
    @ApiModelProperty(value = "客户名称")
    private String customerName;
    @ApiModelProperty(value = "头像")
    private String avatar;
    @ApiModelProperty(value = "消息内容")
    private String content;
    @ApiModelProperty(value = "原始消息内容")
    private String originalContent;
    @ApiModelProperty(value = "会话类型")
    private Integer dialogType;
    @ApiModelProperty(value = "消息来源")
    private Integer msgFrom;
    @ApiModelProperty(value = "消息方向")
    private Integer direction;
    @ApiModelProperty(value = "消息状态")
    private Integer msgStatus;
    @ApiModelProperty(value = "消息标签")
    private MessageTag messageTag;
    /**
     * createTime is a millisecond value and createTimeStr a text form kept beside it; neither is
     * derived from the other inside this class, so both must be set.
     */
    @ApiModelProperty(value = "发送时间(毫秒)")
    private Long createTime;
    @ApiModelProperty(value = "发送时间_文本")
    private String createTimeStr;
}
