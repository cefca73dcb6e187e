/*
 * Pairs an external access-platform id, held as a string, with a customer avatar string, and
 * Lombok generates the accessors.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @Description : 客户头像外部平台中转对象
 */
@Data
@ApiModel("客户头像外部平台中转对象")
public class CustomHeadImgForOutCompanyDTO {

    @ApiModelProperty("接入平台id")
    private String outCompanyId;

    @ApiModelProperty("客户头像")
    private String customHeadImg;
}
