/*
 * Holds one line item of an order detail as a serializable value object for JSON responses, with a
 * Swagger label describing each field. Lombok's @Data generates the accessors, equals, hashCode
 * and toString, so the class carries no logic of its own.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.garneno.im.core.serializer.BigDecimalSerializeToTwo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class OrderJZZCDetailItemVO implements Serializable {
    @ApiModelProperty(value = "商品名称")
    private String itemStoreName;

    /**
     * ToStringSerializer writes this Long as a JSON string, so clients that read JSON numbers as
     * doubles keep every digit of large ids.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @ApiModelProperty(value = "商品编码")
    private Long itemStoreId;

    @ApiModelProperty(value = "erp商品编码")
    private String prodNo;

    @ApiModelProperty(value = "厂家")
    private String itemManufacture;

    @ApiModelProperty(value = "规格")
    private String itemSpecs;

    @ApiModelProperty(value = "包装单位")
    private String itemPackageunit;

    @ApiModelProperty(value = "商品数量")
    private BigDecimal orderNumber;

    @ApiModelProperty(value = "原价")
    private BigDecimal originalPrice;

    @ApiModelProperty(value = "单个优惠金额")
    private BigDecimal discountPrice;

    @ApiModelProperty(value = "单个结算价")
    private BigDecimal settlementPrice;

    @ApiModelProperty(value = "单个品类结算价")
    private BigDecimal settlementAmount;

    @ApiModelProperty(value = "单个品类出库数量")
    private BigDecimal outboundNumberSum;

    /**
     * Its label marks this amount as order-level, unlike the per-item and per-category amounts
     * around it.
     */
    @ApiModelProperty(value = "活动优惠总金额（订单级）")
    private BigDecimal preferentialTotalAmount;

    @ApiModelProperty(value = "单个品类优惠金额")
    private BigDecimal discountAmount;

    @ApiModelProperty(value = "单个精品结算价")
    private BigDecimal settlementExactPrice;

    /**
     * Goes through the custom BigDecimalSerializeToTwo serializer, while the other BigDecimal
     * fields use Jackson's default output.
     */
    @ApiModelProperty(value = "毛利")
    @JsonSerialize(using = BigDecimalSerializeToTwo.class)
    private BigDecimal grossProfit;

    /**
     * The rate is a String, so any formatting happens before it is set, and Jackson writes it
     * unchanged.
     */
    @ApiModelProperty(value = "毛利率")
    private String grossProfitRate;

    @ApiModelProperty(value = "订单税率")
    private BigDecimal taxRate;

    @ApiModelProperty(value = "剂型")
    private String formulations;

    @ApiModelProperty(value = "批准文号")
    private String approvalNo;

    @ApiModelProperty(value = "上市许可持有人")
    private String holder;

    @ApiModelProperty(value = "明细备注")
    private String detailNote;

}
