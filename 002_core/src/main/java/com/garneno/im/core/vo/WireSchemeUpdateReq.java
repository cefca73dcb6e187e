/*
 * Extends the save request with the scheme id that an update needs and a confirm flag; the
 * generated equals and hashCode also compare inherited fields.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("接线方案保存接口入参")
@JsonIgnoreProperties(ignoreUnknown = true)
public class WireSchemeUpdateReq extends WireSchemeSaveReq{

    @ApiModelProperty(value = "接线方案id")
    @NotNull(message = "接线方案id不能为空")
    private Long wireSchemeId;

    /**
     * Being primitive, an absent value reads as false.
     */
    @ApiModelProperty(value = "是否确认操作")
    private boolean confirm;
}
