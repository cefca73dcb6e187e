/*
 * Detail of one return or after-sales request: its return number, order code, status text, reason
 * and application time, the total refund amount, and the returned items.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 退货/售后详情
 */
@Data
public class ReturnItemDetailVO implements Serializable {

    @ApiModelProperty("退货单号")
    private String returnNo;

    @ApiModelProperty("订单编号")
    private String orderCode;

    @ApiModelProperty("退货状态")
    private String returnStatusDesc;

    @ApiModelProperty("退货原因")
    private String returnReason;

    @ApiModelProperty("申请时间")
    private String applyTime;

    /**
     * BigDecimal keeps the money amount exact.
     */
    @ApiModelProperty("申请退货总金额")
    private BigDecimal totalReturnPrice;

    /**
     * Each returned item comes as a CancelOrderItemVO row.
     */
    @ApiModelProperty("退货商品")
    private List<CancelOrderItemVO> list;
}
