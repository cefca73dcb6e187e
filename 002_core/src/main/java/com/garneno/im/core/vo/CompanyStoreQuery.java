package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 按号码或企业、门店查询客户信息的条件
 */
@Data
public class CompanyStoreQuery {

    /** 客户号码 */
    private String phone;

    /** 企业id */
    private Long companyId;

    /** 门店id */
    private Long storeId;
}
