/*
 * Serializable Lombok data holder pairing a wiring scheme id with its joined transfer-out
 * organization codes and their names, for scheme lists.
 */
package com.garneno.im.core.dialog.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 接线方案id和转出组织拼接
 */
@Data
@ApiModel(value = "接线方案列表中转对象", description = "接线方案列表中转对象")
public  class WireSchemeIdAndRollOutDTO implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable after recompiling.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "接线方案id")
    private Long wireSchemeId;

    @ApiModelProperty(value = "转出组织拼接")
    private String rollOutViewBusinessPartCodeSplitJoint;

    @ApiModelProperty(value = "转出组织名称")
    private String rollOutViewOrganizationName;
}
