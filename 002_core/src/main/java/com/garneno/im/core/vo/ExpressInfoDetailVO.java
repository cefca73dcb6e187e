/*
 * Describes one logistics tracking entry with its text, numeric status and time, plus the
 * courier's tracking number, name and code. Lombok generates the accessors, equals and hashCode.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @desc 物流具体信息
 */
@Data
public class ExpressInfoDetailVO implements Serializable {

    private static final long serialVersionUID = -7284918633853680859L;

    /**
     * 物流信息
     */
    @ApiModelProperty(value = "物流信息")
    private String logisticsInfo;
    /**
     * 物流状态
     */
    @ApiModelProperty(value = "物流状态")
    private Integer logisticsStatus;
    /**
     * 物流时间
     */
    @ApiModelProperty(value = "物流时间")
    private String logisticsTime;


    /**
     * 物流单号 三方派送才有该字段
     */
    @ApiModelProperty(value = "物流单号 三方派送才有该字段")
    private String expressNo;

    /**
     *  物流公司名称
     */
    @ApiModelProperty(value = "物流公司名称")
    private String expressName;

    /**
     *  物流公司编码
     */
    @ApiModelProperty(value = "物流公司编码")
    private String expressCode;

}
