/*
 * Carries one row of a wiring-scheme list between layers as a serializable Lombok bean with
 * generated accessors, equals and hashCode, while the Swagger annotations describe each property
 * in the API model.
 */
package com.garneno.im.core.dialog.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 接线方案列表中转对象
 * </p>
 *
 */
@Data
@ApiModel(value = "接线方案列表中转对象", description = "接线方案列表中转对象")
public class WireSchemeListDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    @ApiModelProperty("接线方案id")
    private Long wireSchemeId;

    @ApiModelProperty("接线方案名称")
    private String schemeName;

    @ApiModelProperty("转入组织")
    private String rollInViewBusinessPartCode;

    @ApiModelProperty("转入组织名称")
    private String rollInViewOrganizationName;

    /**
     * All roll-out organization codes are joined into this one string, whereas the transfer record
     * entity keeps a single roll-out code per row.
     */
    @ApiModelProperty("转出组织拼接")
    private String rollOutViewBusinessPartCodeSplitJoint;

    @ApiModelProperty("转出组织名称")
    private String rollOutViewOrganizationName;

    @ApiModelProperty("状态（1正常 0停用）")
    private Integer status;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("更新人姓名")
    private String updateUserName;
}
