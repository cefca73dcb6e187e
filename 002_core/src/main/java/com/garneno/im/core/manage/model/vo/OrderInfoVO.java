/*
 * Carries one order's display data: the order header fields, plus the name, maker, specification,
 * package unit and main picture of one item. Every value is read and written only through plain
 * getters and setters. Nothing is computed or checked here, so each field holds whatever the
 * caller set, and any unset field stays null.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单信息对象
 */
public class OrderInfoVO implements Serializable {
    @ApiModelProperty(value = "订单编号")
    private String orderCode;

    /**
     * The getter returns this same Date object, not a copy, so a caller that changes it also
     * changes this order's time.
     */
    @ApiModelProperty(value = "订单时间")
    private Date orderTime;

    /**
     * This is an Integer, so null means the state is unset; this class does not define which
     * numbers stand for which states.
     */
    @ApiModelProperty(value = "订单状态")
    private Integer orderState;

    /**
     * The annotation describes this as the amount paid including freight. It is kept separately
     * from paidInAmount, and nothing here makes the two equal.
     */
    @ApiModelProperty(value = "订单实付金额(包含运费)")
    private BigDecimal orderAmount;

    /**
     * The annotation gives the formula as goods total plus freight, minus the instant cut,
     * promotion, coupon, wallet and credit-term amounts. For example, 100 + 10 - 5 - 10 - 15 - 20
     * - 0 = 60. The caller supplies the result; no arithmetic happens here.
     */
    @ApiModelProperty(value = "实付金额：商品总金额+运费-立减-活动优惠-优惠券-钱包支付-账期支付")
    private BigDecimal paidInAmount;

    @ApiModelProperty(value = "店铺ID")
    private Long storeId;

    @ApiModelProperty(value = "店铺名称")
    private String storeName;

    /**
     * Despite its store-like name, the annotation labels this the goods name, which is separate
     * from storeName.
     */
    @ApiModelProperty(value = "商品名称")
    private String itemStoreName;

    @ApiModelProperty(value = "厂家")
    private String itemManufacture;

    @ApiModelProperty(value = "规格")
    private String itemSpecs;

    @ApiModelProperty(value = "包装单位")
    private String itemPackageunit;

    @ApiModelProperty(value = "商品主图url")
    private String mainPicUrl;

    public String getOrderCode() {
        return this.orderCode;
    }

    public Date getOrderTime() {
        return this.orderTime;
    }

    public Integer getOrderState() {
        return this.orderState;
    }

    public BigDecimal getOrderAmount() {
        return this.orderAmount;
    }

    public BigDecimal getPaidInAmount() {
        return this.paidInAmount;
    }

    public Long getStoreId() {
        return this.storeId;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public String getItemStoreName() {
        return this.itemStoreName;
    }

    public String getItemManufacture() {
        return this.itemManufacture;
    }

    public String getItemSpecs() {
        return this.itemSpecs;
    }

    public String getItemPackageunit() {
        return this.itemPackageunit;
    }

    public String getMainPicUrl() {
        return this.mainPicUrl;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPaidInAmount(BigDecimal paidInAmount) {
        this.paidInAmount = paidInAmount;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setItemStoreName(String itemStoreName) {
        this.itemStoreName = itemStoreName;
    }

    public void setItemManufacture(String itemManufacture) {
        this.itemManufacture = itemManufacture;
    }

    public void setItemSpecs(String itemSpecs) {
        this.itemSpecs = itemSpecs;
    }

    public void setItemPackageunit(String itemPackageunit) {
        this.itemPackageunit = itemPackageunit;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }
}
