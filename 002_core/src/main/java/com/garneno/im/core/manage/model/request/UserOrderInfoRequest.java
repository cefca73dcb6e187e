/*
 * Carries the filters and paging for a query of a user's orders: a required platform customer ID,
 * an optional store, a display state, a time type, a keyword and a terminal type. Paging falls
 * back to 10 rows on page 1 when the client sends no values.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

public class UserOrderInfoRequest implements Serializable {
    private static final long serialVersionUID = 2136607613535086139L;

    @NotNull(message = "平台客户Id不能为空")
    @ApiModelProperty("平台客户Id")
    private Long companyId;

    @ApiModelProperty("店铺Id")
    private Long storeId;

    @ApiModelProperty("订单展示状态")
    private Integer orderShowState;

    @ApiModelProperty("时间类型")
    private Integer timeType;

    /**
     * A single keyword is matched against product name, order number, invoice, manufacturer or
     * merchant.
     */
    @ApiModelProperty("关键词 商品名称 订单号 开票单 厂家 商家")
    private String keyword;

    /**
     * Documented values are 1 for PC and 2 for APP; nothing here rejects other values.
     */
    @ApiModelProperty("终端类型 1:PC 2:APP")
    private Integer terminalType;

    /**
     * These are primitive ints, so they are never null, and an omitted value cannot be told apart
     * from one the client sent.
     */
    private int pageSize = 10;
    private int pageIndex = 1;

    public Long getCompanyId() {
        return companyId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Integer getOrderShowState() {
        return orderShowState;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public String getKeyword() {
        return keyword;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setOrderShowState(Integer orderShowState) {
        this.orderShowState = orderShowState;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * No range check: zero or negative sizes and indexes are stored as given.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
