/*
 * Carries one order's summary row for a response. Lombok @Data supplies accessors, equals,
 * hashCode and toString, and Jackson writes the object as JSON. Three coded integers are written
 * through custom serializers rather than as plain numbers. The order time is written as text in a
 * fixed pattern and zone. Two numeric status codes sit beside their own text fields, which are
 * serialized as given.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.garneno.im.core.serializer.OrderSourceToDescSerializer;
import com.garneno.im.core.serializer.OrderTypeToDescSerializer;
import com.garneno.im.core.serializer.PayWayToDescSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class OrderJZZCVO implements Serializable {


    @ApiModelProperty(value = "订单编号")
    private String orderCode;

    @ApiModelProperty(value = "店铺名称")
    private String storeName;

    @ApiModelProperty(value = "订单总金额（优惠后） 订单实付金额")
    private BigDecimal orderAmount;

    /**
     * Written in GMT+8 local time, so an instant of 02:00 UTC appears as 10:00 on the same day,
     * whatever the server's zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "下单时间")
    private Date orderTime;

    @ApiModelProperty(value = "订单状态 1:提交中 2:待支付 3:待审核 4:审核通过 5:审核驳回 6:下发erp成功 7:下发erp失败 8:取消中 9:已取消 10：erp删除 11：待发货 12:部分出库 13:全部出库 14全部冲红 15 已完成 16 已评价")
    private Integer orderState;

    @ApiModelProperty(value = "订单状态")
    private String orderStateDesc;

    /**
     * The JSON for this code comes from PayWayToDescSerializer instead of Jackson's default number
     * output; orderType and orderSource below work the same way with their own serializers.
     */
    @JsonSerialize(using = PayWayToDescSerializer.class)
    @ApiModelProperty(value = "支付方式:1=在线支付 2=对公转账 3=钱包支付 4=账期支付 5=在线支付+钱包支付")
    private Integer payWay;

    @JsonSerialize(using = OrderTypeToDescSerializer.class)
    @ApiModelProperty(value = "订单类型 1:合营订单 2:自营订单")
    private Integer orderType;


    @JsonSerialize(using = OrderSourceToDescSerializer.class)
    @ApiModelProperty(value = "订单来源  1.线上订单 2.客服下单 3.业务员下单 4.外部平台下单")
    private Integer orderSource;

    @ApiModelProperty(value = "运费")
    private BigDecimal freightAmount;

    @ApiModelProperty(value = "发票状态")
    private String invoiceStatus;

    @ApiModelProperty(value = "发票状态 1.未开票 2.未开-会员审核中 3.未开-开票中 4.已开")
    private Integer invoiceStatusType;

    @ApiModelProperty(value = "平台ID")
    private Integer platformId;

}
