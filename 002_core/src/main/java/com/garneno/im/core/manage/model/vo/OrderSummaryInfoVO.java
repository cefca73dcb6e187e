/*
 * Holds a customer's recent trading summary for display: the last trade time, a 30-day trade
 * count, 30-day sales and refund totals, and two yes/no flags. All of these are set from outside,
 * and nothing is derived here.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

public class OrderSummaryInfoVO {
    /**
     * This is kept as text rather than a Date, so no date format is enforced here.
     */
    @ApiModelProperty(value = "最后一次交易时间")
    private String lastOrderDate;

    @ApiModelProperty(value = "近30天交易次数")
    private Integer orderNum;

    /**
     * The sales total and refund total are separate figures, and nothing here nets one against the
     * other.
     */
    @ApiModelProperty(value = "近30天交易金额")
    private BigDecimal totalAmount;

    @ApiModelProperty(value = "近30天退货金额")
    private BigDecimal totalRefundAmount;

    /**
     * Both flags are Boolean wrappers, so null is a third value besides true and false, and
     * unboxing them without a check can fail.
     */
    @ApiModelProperty(value = "是否有退货申请")
    private Boolean isReturnReq;

    @ApiModelProperty(value = "最近一次交易订单是否到货")
    private Boolean isArrival;

    public String getLastOrderDate() {
        return this.lastOrderDate;
    }

    public Integer getOrderNum() {
        return this.orderNum;
    }

    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    public BigDecimal getTotalRefundAmount() {
        return this.totalRefundAmount;
    }

    public Boolean getIsReturnReq() {
        return this.isReturnReq;
    }

    public Boolean getIsArrival() {
        return this.isArrival;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalRefundAmount(BigDecimal totalRefundAmount) {
        this.totalRefundAmount = totalRefundAmount;
    }

    public void setIsReturnReq(Boolean isReturnReq) {
        this.isReturnReq = isReturnReq;
    }

    public void setIsArrival(Boolean isArrival) {
        this.isArrival = isArrival;
    }
}
