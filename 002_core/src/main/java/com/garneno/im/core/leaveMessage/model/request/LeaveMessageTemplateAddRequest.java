/*
 * Holds the data sent to add a leave-message template, with Lombok @Data generating getters,
 * setters, equals, hashCode and toString, and Serializable letting instances be serialized.
 */
package com.garneno.im.core.leaveMessage.model.request;

import com.garneno.im.core.leaveMessage.model.dto.LeaveMessageTemplateParamRelationDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: LeaveMessageTemplateAddRequest.java
 * @Description: 留言模板新增接收对象
 */
@Data
@ApiModel(value="留言模板新增接收对象", description="留言模板新增接收对象")
public class LeaveMessageTemplateAddRequest implements Serializable {
    private static final long serialVersionUID=1L;

    @ApiModelProperty(value="留言模板ID")
    private Long leaveMessageTemplateId;

    @ApiModelProperty(value="模板编号")
    private String templateCode;

    @ApiModelProperty(value="模板内容")
    private String templateContent;

    @ApiModelProperty(value="排队人数上限")
    private Integer queueUpperLimit;

    /**
     * Integer flag: 0 means disabled and 1 enabled; nothing in this class rejects other values.
     */
    @ApiModelProperty(value="转留言状态 0-停用 1-启用")
    private Integer transferTemplateStatus;

    @ApiModelProperty(value="业务线")
    private String businessPartCode;

    /**
     * Carries the template's parameter relations; unlike the other fields it has no Swagger
     * description.
     */
    private List<LeaveMessageTemplateParamRelationDTO> templateParamList;

}
