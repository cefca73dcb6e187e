/*
 * Request body for saving a wire scheme. Jackson drops unknown JSON properties instead of failing,
 * and the validation annotations take effect only where the caller validates the object.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 接线方案保存入参
 */
@Data
@ApiModel("接线方案保存接口入参")
@JsonIgnoreProperties(ignoreUnknown = true)
public class WireSchemeSaveReq implements Serializable{

    /**
     * Blank names fail, and names longer than 24 characters are rejected.
     */
    @ApiModelProperty(value = "接线方案名称")
    @NotBlank(message = "方案名称不能为空")
    @Size(max = 24, message = "方案名称不能超过24个字符")
    private String schemeName;

    @ApiModelProperty(value = "转入组织")
    @NotBlank(message = "转入组织不能为空")
    private String rollInViewBusinessPartCode;

    /**
     * A null or empty set fails validation, and duplicate codes collapse into one entry.
     */
    @ApiModelProperty(value = "转出组织")
    @NotEmpty(message = "转出组织不能为空")
    private Set<String> rollOutViewBusinessPartCodes;

    /**
     * Min and Max both let a null value pass, so NotNull is what rejects a missing flag; only 1 or
     * 2 is accepted.
     */
    @ApiModelProperty(value = "客户转出节点:1=直接转至转入组织; 2=首响超过自定义时间后转接至转入组织")
    @NotNull(message = "客服转接时间标识不能为空")
    @Max(value = 2, message = "非法的客服转接时间标识")
    @Min(value = 1, message = "非法的客服转接时间标识")
    private Integer rollOutNodeFlag;

    /**
     * Stays 0 when the JSON omits the field, and no constraint links it to flag 2.
     */
    @ApiModelProperty(value = "自定义时间")
    private Long diyTimes = 0L;

    @ApiModelProperty(value = "客户端是否展示转接标识:0-否 1-是")
    private Integer showTransferFlag;

    @ApiModelProperty(value = "转接文案")
    private String transferDesc;

}
