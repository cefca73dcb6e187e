/*
 * Carries the company part of a qualification change review: identity fields, then an address
 * where province, city and district each appear as a code next to its display name. Lombok @Data
 * writes the accessors, and the fixed serialVersionUID keeps serialized copies readable after
 * recompiling.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 资质变更审核: 企业信息
 */
@Data
public class CompanyDetailInfoQry implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("企业名称")
    private String companyName;

    @ApiModelProperty("营业执照号")
    private String creditCode;

    @ApiModelProperty("法人名称")
    private String companyMan;

    @ApiModelProperty("企业类型")
    private String companyType;

    @ApiModelProperty("企业类型名称")
    private String companyTypeName;

    @ApiModelProperty("企业所在地省")
    private String provinceCode;

    @ApiModelProperty("企业所在地省名称")
    private String provinceName;

    @ApiModelProperty("企业所在地市")
    private String cityCode;

    @ApiModelProperty("企业所在地市名称")
    private String cityName;

    @ApiModelProperty("企业所在地区")
    private String cantonCode;

    @ApiModelProperty("企业所在地区名称")
    private String cantonName;

    @ApiModelProperty("企业详细地址")
    private String companyAddress;

    @ApiModelProperty("经营范围")
    private String businessScope;
}
