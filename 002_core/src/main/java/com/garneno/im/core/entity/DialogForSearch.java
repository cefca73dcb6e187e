/*
 * Serializable, chain-settable bean for one customer-service dialog returned by a search. It holds
 * the participants, start and end times, rating and remark, who closed the dialog, its messages
 * and a highlight string. These sit on top of the inherited business base fields.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Chained accessors make each setter return this. By default, Lombok's equals and hashCode here do
 * not include the inherited fields.
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "对话搜索", description = "对话信息")
public class DialogForSearch extends BusinessDataBaseInfoEntity implements Serializable {
    @ApiModelProperty("对话id")
    private String id;

    @ApiModelProperty("客户id")
    private String uid;

    /**
     * Primitive int, so an unset agent id reads as 0 rather than null.
     */
    @ApiModelProperty("客服id")
    private int kefuid;

    @ApiModelProperty("发起此次对话的客户的ip")
    private String ip;

    @ApiModelProperty("对话创建时间")
    private Date createtime;

    @ApiModelProperty("对话结束时间")
    private Date endtime;

    @ApiModelProperty("客服登录名")
    private String userName;

    @ApiModelProperty("客服昵称")
    private String nickName;

    @ApiModelProperty("客服名称")
    private String name;

    @ApiModelProperty("评价")
    private String estimedata;

    @ApiModelProperty("评价备注")
    private String advice;

    /**
     * Also a primitive int, defaulting to 0 when never set.
     */
    @ApiModelProperty("对话由谁关闭")
    private int closer;

    @ApiModelProperty("消息列表")
    private List<Map<String, Object>> messages;

    /**
     * Has no Swagger annotation, so it shows in the API model without a description.
     */
    private String highlight;

    /**
     * Kept as text and not derived from createtime and endtime within this class.
     */
    @ApiModelProperty("对话时长")
    private String timeused;

    @ApiModelProperty("客服工号")
    private String kefuCode;

    @ApiModelProperty("客户名")
    private String customName;

    @ApiModelProperty("客户昵称")
    private String customNickName;

    @ApiModelProperty("客户头像")
    private String customHeadImg;

}
