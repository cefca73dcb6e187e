/*
 * Carries the filters, sort settings and organization scope of a leave-message list query; Lombok
 * generates its accessors, and it inherits the fields of BaseRequest.
 */
package com.garneno.im.core.leaveMessage.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.data.annotation.Transient;

/**
 * With callSuper set, equals and hashCode also compare the inherited BaseRequest fields, so two
 * requests that differ only there are unequal.
 */
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "留言列表查询接收对象", description = "留言列表查询接收对象")
@Data
public class LeaveMessageListQueryRequest extends BaseRequest{

    @ApiModelProperty(value = "留言id")
    private Long leaveMessageId;

    /**
     * 应用组织
     */
    @ApiModelProperty(value = "应用组织",hidden = true)
    private String businessPartCode;

    /**
     * The time bounds are kept as plain strings, and no format is checked here.
     */
    @ApiModelProperty(value = "留言开始时间")
    private String leaveStartTime;

    @ApiModelProperty(value = "留言结束时间")
    private String leaveEndTime;

    @ApiModelProperty(value = "分配开始时间")
    private String assignStartTime;

    @ApiModelProperty(value = "分配结束时间")
    private String assignEndTime;

    @ApiModelProperty(value = "回复状态 0 待回复 1 已回复")
    private Integer replyState;

    @ApiModelProperty(value = "处理状态 0 待分配 1 已分配 2 已发起会话 3.无需分配")
    private Short state;

    @ApiModelProperty(value = "客服名称")
    private String kefuName;

    @ApiModelProperty(value = "处理人名称")
    private String handleUserName;

    @ApiModelProperty(value = "进线用户名称")
    private String userName;

    @ApiModelProperty(value = "排序字段")
    private String propField;

    @ApiModelProperty(value = "排序字段")
    private String orderBy;

    @Transient
    private List<String> businessPartCodeList;

    @ApiModelProperty(value = "转入组织")
    private String rollInViewBusinessPartCode;

    @ApiModelProperty(value = "转出组织")
    private String rollOutViewBusinessPartCode;

    @ApiModelProperty(value = "留言类型：-1-全部、1-留言（含问答）、2-留言（无问答）")
    private Integer leaveType;

    /**
     * 是否无效留言：0:是；1：否
     */
    @ApiModelProperty(value = "是否无效留言：0:是；1：否")
    private Integer isInvalid;
}
