/*
 * Carries the receiving part of a qualification change review: contact name and phone, province,
 * city and district each as a code with its name, and the street address. Lombok @Data supplies
 * the accessors.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 资质变更审核: 物流(收货)信息
 */
@Data
public class UserB2bQualificationLogisticsCO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("收货联系人")
    private String linkMan;

    @ApiModelProperty("收货联系电话")
    private String linkPhone;

    @ApiModelProperty("收货省编码")
    private String provinceCode;

    @ApiModelProperty("收货省")
    private String provinceName;

    @ApiModelProperty("收货市编码")
    private String cityCode;

    @ApiModelProperty("收货市")
    private String cityName;

    @ApiModelProperty("收货区编码")
    private String areaCode;

    @ApiModelProperty("收货区")
    private String areaName;

    @ApiModelProperty("收货详细地址")
    private String detailedAddress;
}
