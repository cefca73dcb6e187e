/*
 * Links a store to a company and carries the amount owed and the number of days owed on that link.
 * It is a serializable bean with plain accessors and performs no checks.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 店铺与企业关系对象
 */
public class StoreCompanyRelationVO implements Serializable {
    /**
     * This fixed id keeps already serialized copies readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 2859698637340757747L;
    /**
     * 店铺id
     */
    @ApiModelProperty("店铺id")
    private Long storeId;
    /**
     * 店铺名称
     */
    @ApiModelProperty("店铺名称")
    private String storeName;
    /**
     * 企业id
     */
    @ApiModelProperty("企业id")
    private Long companyId;
    /**
     * 欠款金额
     */
    @ApiModelProperty("欠款金额")
    private BigDecimal arrearsAmount;
    /**
     * 欠款天数
     */
    @ApiModelProperty("欠款天数")
    private Integer arrearsDays;

    public Long getStoreId() {
        return this.storeId;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public Long getCompanyId() {
        return this.companyId;
    }

    /**
     * Returns the owed amount exactly as it was set, or null if it was never set. BigDecimal keeps
     * exact decimal values for money.
     */
    public BigDecimal getArrearsAmount() {
        return this.arrearsAmount;
    }

    /**
     * Returns the days owed as an Integer, or null when unset. Nothing here ties this value to
     * arrearsAmount, so a zero amount alongside nonzero days is accepted.
     */
    public Integer getArrearsDays() {
        return this.arrearsDays;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setArrearsAmount(BigDecimal arrearsAmount) {
        this.arrearsAmount = arrearsAmount;
    }

    public void setArrearsDays(Integer arrearsDays) {
        this.arrearsDays = arrearsDays;
    }
}
