/*
 * Order detail view for one order: header data, status and payment codes with their display texts,
 * an amount breakdown and the item list. Lombok @Data generates the accessors, equals, hashCode
 * and toString, and Jackson formats the order time.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class OrderJZZCDetailVO  implements Serializable {

    @ApiModelProperty("订单编号")
    private String orderCode;

    /**
     * Serialized as text in the GMT+8 zone, whatever the server's default zone is.
     */
    @ApiModelProperty("下单时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date orderTime;

    @ApiModelProperty("客户名称")
    private String companyName;

    @ApiModelProperty("二级客户名称")
    private String custNameLevelTwo;

    @ApiModelProperty("客户编码")
    private String companyId;

    /**
     * Nothing in this class derives orderStateDesc from this code, so whoever fills the object
     * must set both.
     */
    @ApiModelProperty("订单状态 1:提交中 2:待支付 3:待审核 4:审核通过 5:审核驳回 6:下发erp成功 7:下发erp失败 8:取消中 9:已取消 10：erp删除 11：待发货 12:部分出库 13:全部出库 14全部冲红 15 已完成 16 已评价")
    private Integer orderState;

    @ApiModelProperty("订单状态")
    private String orderStateDesc;

    /**
     * Code 5 mixes two sources, and the split is carried in onlinePayAmount and walletPayAmount.
     */
    @ApiModelProperty("支付方式:1=在线支付 2=对公转账 3=钱包支付 4=账期支付 5=在线支付+钱包支付")
    private Integer payWay;

    @ApiModelProperty("支付方式描述：PayWayEnum")
    private String payWayName;

    @ApiModelProperty("订单备注")
    private String orderNote;

    @ApiModelProperty("商品总金额")
    private BigDecimal originalPriceSum;

    @ApiModelProperty("优惠券")
    private BigDecimal couponAmountSum;

    @ApiModelProperty("活动优惠")
    private BigDecimal activityAmountSum;

    @ApiModelProperty("立减：秒杀、团购、特价(三者一种商品只会出现一个)优惠总金额")
    private BigDecimal plummetAmountSum;

    @ApiModelProperty("使用九州豆抵扣金额")
    private BigDecimal jzAmount;

    @ApiModelProperty("运费")
    private BigDecimal freightAmount;

    /**
     * This class does not compute the amount. For example, goods 100 plus freight 10 minus
     * reductions 20 gives 90.
     */
    @ApiModelProperty("实付金额：商品总金额+运费-立减-活动优惠-优惠券-钱包支付-账期支付")
    private BigDecimal paidInAmount;

    @ApiModelProperty("活动优惠总金额（订单级）")
    private BigDecimal preferentialTotalAmountSum;

    @ApiModelProperty("在线支付金额")
    private BigDecimal onlinePayAmount;

    @ApiModelProperty("钱包支付金额")
    private BigDecimal walletPayAmount;

    @ApiModelProperty("订单实付金额(包含运费)")
    private BigDecimal orderAmount;

    /**
     * The generated getter and setter hand out this list reference itself.
     */
    @ApiModelProperty("商品清单")
    private List<OrderJZZCDetailItemVO> list;

}
