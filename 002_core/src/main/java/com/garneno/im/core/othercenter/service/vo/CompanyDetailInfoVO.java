/*
 * A serializable data carrier for one company's details: registration identity, location and
 * delivery address as code-and-name pairs, type classifications, business scope with lists of
 * excluded items, and attached license records. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, and the Swagger annotations only describe the fields in API
 * documentation, so the class holds no logic of its own.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 企业信息VO
 *
 */
@Data
@ApiModel(value = "企业信息", description = "企业信息")
public class CompanyDetailInfoVO implements Serializable {

    /**
     * Java serialization compares this value when reading an object back, and a mismatch fails
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("企业名称")
    private String companyName;

    @ApiModelProperty("营业执照号")
    private String creditCode;

    @ApiModelProperty("法人名称")
    private String companyMan;

    /**
     * Lombok names accessors after each field, so renaming a field such as managInGid changes the
     * generated getter and setter that callers use.
     */
    @ApiModelProperty("经营方式ID")
    private String managInGid;

    /**
     * Nothing here keeps a code consistent with its paired name field, so callers must set both.
     */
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

    @ApiModelProperty("企业类型")
    private String companyType;

    @ApiModelProperty("企业类型名称")
    private String companyTypeName;

    @ApiModelProperty("客户业务类型")
    private String subCompanyType;

    @ApiModelProperty("客户业务类型名称")
    private String subCompanyTypeName;

    /**
     * This is a boxed Integer that may be null, and unboxing it unchecked throws
     * NullPointerException.
     */
    @ApiModelProperty("客户类别(质管，数字)")
    private Integer custBusinessType;

    @ApiModelProperty("客户类别(质管，字符串)")
    private String custBusinessTypeName;

    @ApiModelProperty("经营范围")
    private String businessScope;

    /**
     * These list fields stay null until set, and the generated equals compares them by content.
     */
    @ApiModelProperty("经营范围文本-前端用")
    private List<String> businessScopeText;

    @ApiModelProperty("不可经营范围编码-前端用")
    private List<String> nonBusinessScopeCode;

    @ApiModelProperty("不可经营范围名称-前端用")
    private List<String> nonBusinessScopeText;

    @ApiModelProperty("不可经营剂型-前端用")
    private List<String> nonDosageformno;

    @ApiModelProperty("不可经营类别-前端用")
    private List<String> nonBusinessType;

    @ApiModelProperty("不可经营管理类别,不可经营处方-前端用")
    private List<String> prescriptionScope;

    @ApiModelProperty("不可经营功能疗效-前端用")
    private List<String> nonDrugefficacy;

    @ApiModelProperty("收货联系人")
    private String linkMan;

    @ApiModelProperty("收货联系电话")
    private String linkPhone;

    @ApiModelProperty("收货详细地址")
    private String detailedAddress;

    /**
     * These delivery-address fields are separate from the company-location fields above.
     */
    @ApiModelProperty("收货省编码")
    private String logisticsProvinceCode;

    @ApiModelProperty("收货省")
    private String logisticsProvinceName;

    @ApiModelProperty("收货市编码")
    private String logisticsCityCode;

    @ApiModelProperty("收货市")
    private String logisticsCityName;

    @ApiModelProperty("收货区编码")
    private String logisticsAreaCode;

    @ApiModelProperty("收货区")
    private String logisticsAreaName;

    /**
     * The generated equals, hashCode and toString also reach into each UserLicenseVO in this list.
     */
    @ApiModelProperty("证照相关信息")
    private List<UserLicenseVO> licenseResponses;

}
