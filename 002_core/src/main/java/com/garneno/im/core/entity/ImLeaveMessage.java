/*
 * Maps one row of im_leave_message: a message a customer left, tied to a dialog, app and store. It
 * also tracks its assignment to an agent, who handled it and when, and its handling, reply,
 * validity and tag codes. Fields it inherits from CommonEntity are not declared here.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.CommonEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("im_leave_message")
@ApiModel(value = "留言", description = "留言")
public class ImLeaveMessage extends CommonEntity<Long> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("客户id")
    private String userId;

    @ApiModelProperty("客户名称")
    private String userName;

    @ApiModelProperty("应用id")
    private Integer appId;

    /**
     * exist = false keeps appName out of the table: MyBatis-Plus neither reads nor writes it, so
     * it stays null unless code fills it after a query.
     */
    @ApiModelProperty("应用名称")
    @TableField(exist = false)
    private String appName;

    @ApiModelProperty("来源")
    private String referer;

    /**
     * A boxed Boolean, so null (never set) is distinct from false.
     */
    @ApiModelProperty("是否已分配")
    private Boolean haveAssign;

    /**
     * state is a Short while replyState and haveMessage are Integer. This class does not define
     * what their numeric codes mean.
     */
    @ApiModelProperty("处理状态")
    private Short state;

    @ApiModelProperty("回复状态")
    private Integer replyState;

    @ApiModelProperty("是否有留言消息")
    private Integer haveMessage;

    @ApiModelProperty("留言时间")
    private Date leaveTime;

    @ApiModelProperty("分配时间")
    private Date assignTime;

    @ApiModelProperty("分配人id")
    private String assignUserId;

    @ApiModelProperty("分配人")
    private String assignUserName;

    @ApiModelProperty("处理人id")
    private String handleUserId;

    @ApiModelProperty("处理人")
    private String handleUserName;

    /**
     * kefu is an Integer agent id, while the assigner and handler ids above are Strings; the two
     * kinds of id are not interchangeable.
     */
    @ApiModelProperty("分配的客服id")
    private Integer kefu;

    @ApiModelProperty("分配的客服")
    private String kefuName;

    @ApiModelProperty("处理时间")
    private Date handleTime;

    @ApiModelProperty("店铺名称")
    private String storeName;

    /**
     * Organisation codes are held as plain strings, one for the inbound side and one for the
     * outbound side.
     */
    @ApiModelProperty("转入可见组织")
    private String rollInViewBusinessPartCode;

    @ApiModelProperty("转出可见组织")
    private String rollOutViewBusinessPartCode;

    @ApiModelProperty("是否无效")
    private Integer isInvalid;

    @ApiModelProperty("留言标签类型")
    private Integer messageTagType;

}
