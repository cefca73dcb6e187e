/*
 * Holds one order from the order center for display: header and payment fields, the amount
 * breakdown, and the goods lines in list.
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
 * 订单中心订单详情
 */
@Data
public class CustomerOrderDetailVO implements Serializable {

    @ApiModelProperty(value = "订单编号")
    private String orderCode;

    @ApiModelProperty(value = "店铺名称")
    private String storeName;

    @ApiModelProperty(value = "订单状态")
    private String orderShowStateName;

    @ApiModelProperty(value = "下单时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date orderTime;

    @ApiModelProperty(value = "支付时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date payTime;

    @ApiModelProperty(value = "支付方式")
    private String payWayName;

    /**
     * BigDecimal keeps each amount exact, so adding or comparing them brings no binary rounding
     * error.
     */
    @ApiModelProperty(value = "订单金额")
    private BigDecimal orderAmount;

    @ApiModelProperty(value = "商品总金额")
    private BigDecimal originalPriceSum;

    @ApiModelProperty(value = "运费")
    private BigDecimal freightAmount;

    @ApiModelProperty(value = "优惠券金额")
    private BigDecimal couponAmountSum;

    @ApiModelProperty(value = "折扣金额")
    private BigDecimal discountAmountSum;

    @ApiModelProperty(value = "直降金额")
    private BigDecimal plummetAmountSum;

    @ApiModelProperty(value = "商品列表")
    private List<CustomerOrderDetailItemVO> list;
}
