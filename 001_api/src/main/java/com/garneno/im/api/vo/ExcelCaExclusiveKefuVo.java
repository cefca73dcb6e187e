/*
 * Holds one row of a four-column spreadsheet export. Every field carries an @Excel header, so all
 * four are written by EasyPoi. The yes/no column is stored as text rather than a boolean. equals,
 * hashCode and toString cover the same four fields.
 */
package com.garneno.im.api.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

/**
 * 导出excel实体
 */
public class ExcelCaExclusiveKefuVo {
    /**
     * No width is given on any column here, so the exporter's default width applies, unlike the
     * queue export rows, which set 10.
     */
    @Excel(name = "客户ID")
    private Long customerId;

    @Excel(name = "药店名称")
    private String customerName;

    /**
     * The yes/no value is a String, so the cell shows whatever text the caller stored rather than
     * a translated boolean.
     */
    @Excel(name = "是否添加企业微信")
    private String isAddWechat;

    @Excel(name = "绑定CA")
    private String kefuName;

    public Long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getIsAddWechat() {
        return isAddWechat;
    }

    public String getKefuName() {
        return kefuName;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setIsAddWechat(String isAddWechat) {
        this.isAddWechat = isAddWechat;
    }

    public void setKefuName(String kefuName) {
        this.kefuName = kefuName;
    }

    /**
     * Null-safe comparison of all four fields, behind the same same-reference, instanceof and
     * canEqual gates used by the queue export row.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExcelCaExclusiveKefuVo)) return false;
        final ExcelCaExclusiveKefuVo other = (ExcelCaExclusiveKefuVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$customerId = this.getCustomerId();
        final Object other$customerId = other.getCustomerId();
        if (this$customerId == null ? other$customerId != null : !this$customerId.equals(other$customerId))
            return false;
        final Object this$customerName = this.getCustomerName();
        final Object other$customerName = other.getCustomerName();
        if (this$customerName == null ? other$customerName != null : !this$customerName.equals(other$customerName))
            return false;
        final Object this$isAddWechat = this.getIsAddWechat();
        final Object other$isAddWechat = other.getIsAddWechat();
        if (this$isAddWechat == null ? other$isAddWechat != null : !this$isAddWechat.equals(other$isAddWechat))
            return false;
        final Object this$kefuName = this.getKefuName();
        final Object other$kefuName = other.getKefuName();
        return this$kefuName == null ? other$kefuName == null : this$kefuName.equals(other$kefuName);
    }

    protected boolean canEqual(Object other) {
        return other instanceof ExcelCaExclusiveKefuVo;
    }

    /**
     * With all four fields null, the result goes 1, then 102, then 6061, then 357642, then
     * 21100921, so every empty row hashes the same.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $customerId = this.getCustomerId();
        result = result * PRIME + ($customerId == null ? 43 : $customerId.hashCode());
        final Object $customerName = this.getCustomerName();
        result = result * PRIME + ($customerName == null ? 43 : $customerName.hashCode());
        final Object $isAddWechat = this.getIsAddWechat();
        result = result * PRIME + ($isAddWechat == null ? 43 : $isAddWechat.hashCode());
        final Object $kefuName = this.getKefuName();
        result = result * PRIME + ($kefuName == null ? 43 : $kefuName.hashCode());
        return result;
    }

    /**
     * Includes the customer name and the bound name verbatim, so logging a row writes those values
     * to the log.
     */
    @Override
    public String toString() {
        return "ExcelCaExclusiveKefuVo(customerId=" + this.getCustomerId() + ", customerName=" + this.getCustomerName() + ", isAddWechat=" + this.getIsAddWechat() + ", kefuName=" + this.getKefuName() + ")";
    }
}
