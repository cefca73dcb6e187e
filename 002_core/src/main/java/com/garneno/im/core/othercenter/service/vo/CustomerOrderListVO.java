/*
 * Holds one row of the order center's order list. The state comes both as a code and as its
 * display name, and the goods summary has a single main picture URL beside a list of them.
 */
package com.garneno.im.core.othercenter.service.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 订单中心订单列表项
 */
@Data
public class CustomerOrderListVO implements Serializable {

    @ApiModelProperty(value = "订单编号")
    private String orderCode;

    @ApiModelProperty(value = "店铺名称")
    private String storeName;

    @ApiModelProperty(value = "订单状态")
    private Integer orderShowState;

    @ApiModelProperty(value = "订单状态名称")
    private String orderShowStateName;

    /**
     * Written to JSON in GMT+8 with this pattern and parsed from request parameters in the same
     * pattern, so both directions agree on the format.
     */
    @ApiModelProperty(value = "下单时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date orderTime;

    /**
     * Kept as BigDecimal so the amount stays exact.
     */
    @ApiModelProperty(value = "订单金额")
    private BigDecimal orderAmount;

    @ApiModelProperty(value = "商品品类数")
    private Integer orderDetailNum;

    @ApiModelProperty(value = "商品主图url")
    private String mainPicUrl;

    @ApiModelProperty(value = "商品主图url列表")
    private List<String> mainPicUrls;

    @ApiModelProperty(value = "商品名称")
    private String itemStoreName;

    @ApiModelProperty(value = "规格")
    private String itemSpecs;

    @ApiModelProperty(value = "包装单位")
    private String itemPackageunit;

    @ApiModelProperty(value = "生产厂家")
    private String itemManufacture;
}
