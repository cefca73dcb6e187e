/*
 * Carries one row of a leave-message list back to the caller, with Lombok @Data generating
 * getters, setters, equals, hashCode and toString. Most coded values (processing state, reply
 * state, times, tag type, portal type, invalid flag) sit beside a String field for their display
 * text, so both forms travel together. Fields marked hidden are left out of the Swagger model
 * documentation only; the class itself treats them like any other field.
 */
package com.garneno.im.core.leaveMessage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * 留言列表返回接收对象
 */
@Data
@ApiModel(value = "留言列表返回接收对象", description = "留言列表返回接收对象")
public class LeaveMessageListVO {
    @ApiModelProperty(value = "留言id")
    private Long leaveMessageId;
    @ApiModelProperty(value = "会话id")
    private Long dialogId;
    @ApiModelProperty(value = "进线用户名称")
    private String userName;
    /**
     * Stored as Short, while replyState and isInvalid use Integer; the documented codes are 0, 1
     * and 2.
     */
    @ApiModelProperty(value = "处理状态 0 待分配 1 已分配 2 已发起会话")
    private Short state;
    @ApiModelProperty(value = "处理状态_文本")
    private String stateStr;
    @ApiModelProperty(value = "回复状态 0 待回复 1 已回复")
    private Integer replyState;
    @ApiModelProperty(value = "回复状态_文本")
    private String replyStateStr;
    @ApiModelProperty(value = "留言时间")
    private Date leaveTime;
    @ApiModelProperty(value = "留言时间_文本")
    private String leaveTimeStr;
    @ApiModelProperty(value = "分配时间")
    private Date assignTime;
    @ApiModelProperty(value = "分配时间_文本")
    private String assignTimeStr;
    @ApiModelProperty(value = "分配人名称")
    private String assignUserName;
    @ApiModelProperty(value = "客服名称")
    private String kefuName;
    /**
     * Held as a String even though the other ids in this class are Long.
     */
    @ApiModelProperty(value = "处理人id")
    private String handleUserId;
    @ApiModelProperty(value = "处理人名称")
    private String handleUserName;
    /**
     * Holds only the first plain message, whereas allMessageContentStr holds every message already
     * assembled into one string.
     */
    @ApiModelProperty(value = "留言内容 第一条普通对话")
    private String firstMessageContent;
    @ApiModelProperty(value = "留言内容 组装好后的所有对话")
    private String allMessageContentStr;
    @ApiModelProperty(value = "应用组织")
    private String businessPartCode;
    /**
     * Hidden from the Swagger model, while businessPartCode is documented.
     */
    @ApiModelProperty(value = "应用组织名称",hidden = true)
    private String organizationName;
    @ApiModelProperty(value = "店铺名字")
    private String storeName;
    @ApiModelProperty(value = "转入组织名称")
    private String rollInViewOrganizationName;
    @ApiModelProperty(value = "转出组织名称")
    private String rollOutViewOrganizationName;
    /**
     * The transfer codes are hidden from the Swagger model, while their names above are
     * documented.
     */
    @ApiModelProperty(value = "转入组织", hidden = true)
    private String rollInViewBusinessPartCode;
    @ApiModelProperty(value = "转出组织", hidden = true)
    private String rollOutViewBusinessPartCode;
    @ApiModelProperty(value = "消息标签类型")
    private Integer messageTagType;
    @ApiModelProperty("消息标签类型描述")
    private String messageTagTypeDesc;
    /**
     * Documented codes run from 1 to 13, and 1 is the default.
     */
    @ApiModelProperty(value = "对话发起页:1-普通接入(默认)、2-订单详情,3-商详页、4-我的、5-店铺首页、6-商城首页、7-自营_订单管理_销售订单查询、8-自营_客户管理_客户查询、9-三方_订单管理_销售订单、10-三方_客户中心_客户管理、11-自营_悬浮、12-三方_悬浮、13-历史会话")
    private Integer portalType;
    @ApiModelProperty(value = "对话发起页:1-普通接入(默认)、2-订单详情,3-商详页、4-我的、5-店铺首页、6-商城首页、7-自营_订单管理_销售订单查询、8-自营_客户管理_客户查询、9-三方_订单管理_销售订单、10-三方_客户中心_客户管理、11-自营_悬浮、12-三方_悬浮、13-历史会话")
    private String portalTypeText;
    /**
     * Here 0 means the message is invalid and 1 means it is valid.
     */
    @ApiModelProperty(value = "是否无效留言：0:是；1：否")
    private Integer isInvalid;
    @ApiModelProperty(value = "是否无效会话字符串")
    private String isInvalidText;
}
