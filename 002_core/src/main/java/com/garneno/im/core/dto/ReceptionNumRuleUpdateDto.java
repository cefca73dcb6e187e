/*
 * Update body for the reception number rule. It has the same rule fields as ReceptionNumRuleDto,
 * plus audit fields.
 */
package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 客服接待人数规则修改
 */
@Data
@ApiModel(value = "客服接待人数规则修改DTO", description = "客服接待人数规则修改DTO")
public class ReceptionNumRuleUpdateDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(notes = "业务线部门编码")
    private String businessPartCode;

    @ApiModelProperty(notes = "接待人数规则类型：1-按照组织，2-按照客服")
    private Integer receptionNumRuleType;

    @ApiModelProperty("按照组织默认接待客服人数")
    private Integer configureNumber;

    @ApiModelProperty("按客服设置的绑定关系")
    private List<ReceptionKfBindDto> receptionKfBindDtos;

    /**
     * Hidden from the API docs, so the audit fields below are not part of the documented request
     * body.
     */
    @ApiModelProperty(hidden = true)
    private Long createUser;

    @ApiModelProperty(hidden = true)
    private String createUserName;

    @ApiModelProperty(hidden = true)
    private Long updateUser;

    @ApiModelProperty(hidden = true)
    private String updateUserName;

    /**
     * Modification time, kept with the updater fields; no creation time is carried.
     */
    @ApiModelProperty(hidden = true)
    private Date updateTime;
}
