/*
 * Serializable Lombok data object describing one product line in an order's details: name,
 * specification, packaging unit, manufacturer, batch number, prices, quantity and main image URL.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单详情中 商品信息
 */
@Data
public class CustomerOrderDetailItemVO implements Serializable {

    @ApiModelProperty("商品名称")
    private String itemStoreName;

    @ApiModelProperty("规格")
    private String itemSpecs;

    @ApiModelProperty("包装单位")
    private String itemPackageunit;

    @ApiModelProperty("厂家")
    private String itemManufacture;

    @ApiModelProperty(value = "批号")
    private String batchNumber;

    /**
     * Price actually paid for the item, kept as BigDecimal to avoid floating-point rounding.
     */
    @ApiModelProperty("商品实付价")
    private BigDecimal settlementPrice;

    /**
     * Quantity is a BigDecimal rather than an integer, so fractional amounts can be carried.
     */
    @ApiModelProperty("商品数量")
    private BigDecimal orderNumber;

    /**
     * Total before discounts, the amount shown struck through.
     */
    @ApiModelProperty("商品优惠前总价（划线金额）")
    private BigDecimal originalAmount;

    @ApiModelProperty(value = "原价")
    private BigDecimal originalPrice;

    @ApiModelProperty(value = "商品主图url")
    private String mainPicUrl;
}
