package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 来电客户名称
 */
@Data
public class CallCustomerVO {

    /** 客户号码 */
    private String phoneNumber;

    /** 客户名称 */
    private String customerName;

    /** 中继号码所属组织类型 */
    private Integer relayNumberType;
}
