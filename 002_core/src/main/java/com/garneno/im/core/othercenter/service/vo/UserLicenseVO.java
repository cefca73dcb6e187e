/*
 * Describes one company licence: its type, number, validity window and image URLs.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 企业证照信息
 */
@Data
public class UserLicenseVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("证照类型编码")
    private String licenseCode;

    @ApiModelProperty("证照名称")
    private String licenseName;

    @ApiModelProperty("证照编号")
    private String licenseNo;

    /**
     * The validity bounds are plain String values, so no date parsing or time-zone conversion is
     * applied to them.
     */
    @ApiModelProperty("有效期开始")
    private String startTime;

    @ApiModelProperty("有效期结束")
    private String endTime;

    @ApiModelProperty("是否长期有效")
    private Integer isLongTerm;

    @ApiModelProperty("证照图片")
    private List<String> licenseUrls;
}
