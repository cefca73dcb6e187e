/*
 * Carries one leave-message record between layers: the visitor and conversation it came from, who
 * assigned it and who handled it and when, its processing and reply status codes, store and
 * organization codes, audit fields and a tag type. It holds data only and has no logic. Business
 * timestamps use Date while the audit timestamps use LocalDateTime, so callers mapping between
 * them must convert explicitly.
 */
package com.garneno.im.core.leaveMessage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;

@Data
@ApiModel(value = "留言中转对象", description = "留言场景中转对象")
public class ImLeaveMessageDTO implements Serializable {
    /**
     * A fixed version ID keeps previously serialized instances readable after compatible field
     * changes. Without it, Java derives the ID from the class shape, and any new field would make
     * older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**留言id*/
    @ApiModelProperty("留言id")
    private Long id;
    /**会话id*/
    @ApiModelProperty("会话id")
    private Long dialogId;
    /**进线用户id*/
    @ApiModelProperty("进线用户id")
    private String userId;
    /**进线用户名称*/
    @ApiModelProperty("进线用户名称")
    private String userName;
    /**是否可分配*/
    @ApiModelProperty("是否可分配")
    private Boolean haveAssign;
    /** 处理状态 0 待分配 1 已分配 2 已发起会话*/
    @ApiModelProperty("处理状态 0 待分配 1 已分配 2 已发起会话")
    private Short state;
    /** 回复状态 0 待回复 1 已回复*/
    @ApiModelProperty("回复状态 0 待回复 1 已回复")
    private Integer replyState;
    /** 留言时间*/
    @ApiModelProperty("留言时间")
    private Date leaveTime;
    /** 分配时间*/
    @ApiModelProperty("分配时间")
    private Date assignTime;
    /**分配人id*/
    @ApiModelProperty("分配人id")
    private String assignUserId;
    /**分配人名称*/
    @ApiModelProperty("分配人名称")
    private String assignUserName;
    /**处理人id*/
    @ApiModelProperty("处理人id")
    private String handleUserId;
    /**处理人名称*/
    @ApiModelProperty("处理人名称")
    private String handleUserName;
    /**客服名称*/
    @ApiModelProperty("客服名称")
    private String kefuName;
    /**客服id*/
    @ApiModelProperty("客服id")
    private Integer kefu;
    /** 处理时间*/
    @ApiModelProperty("处理时间")
    private Date handleTime;
    /**店铺名字*/
    @ApiModelProperty("店铺名字")
    private String storeName;
    /**转入组织*/
    @ApiModelProperty("转入组织")
    private String rollInViewBusinessPartCode;
    /** 转出组织 */
    @ApiModelProperty("转出组织")
    private String rollOutViewBusinessPartCode;
    /**是否无效留言：0:是；1：否*/
    @ApiModelProperty("是否无效留言：0:是；1：否")
    private Integer isInvalid;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    /**
     * 创建人id
     */
    @ApiModelProperty("创建人id")
    private Long creatorId;

    /**
     * 创建人姓名
     */
    @ApiModelProperty("创建人姓名")
    private String creatorName;

    /**
     * 修改时间
     */
    @ApiModelProperty("修改时间")
    private LocalDateTime modifyTime;

    /**
     * 修改人id
     */
    @ApiModelProperty("修改人id")
    private Long modifyId;

    /**
     * 修改人姓名
     */
    @ApiModelProperty("修改人姓名")
    private String modifyName;

    /**
     * 消息标签类型
     */
    @ApiModelProperty("消息标签类型")
    private Integer messageTagType;

}
