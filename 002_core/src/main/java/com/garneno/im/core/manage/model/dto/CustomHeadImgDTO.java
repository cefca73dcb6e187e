/*
 * Pairs an organisation code with a customer avatar string, and Lombok @Data generates getters,
 * setters, equals, hashCode and toString.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @Description : 客户头像中转对象
 */
@Data
@ApiModel("客户头像中转对象")
public class CustomHeadImgDTO {

    @ApiModelProperty("组织code")
    private String businessPartCode;

    @ApiModelProperty("客户头像")
    private String customHeadImg;

}
