/*
 * Request body assigning a list of customers to one CA agent, validated by Bean Validation.
 */
package com.garneno.im.core.vo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CaBindingVo {
    /**
     * No constraint applies here, so the list may be null or empty.
     */
    private List<Customer> customers;
    @NotNull(message = "CA客服不能为空")
    private Long kefuId;
    @NotBlank(message = "CA客服名称不能为空")
    private String kefuName;
    @NotNull(message = "是否添加企业微信不能为空")
    private Byte isAddWechat;
    /**
     * Unannotated and package-private, so it is optional.
     */
    String businessPartCode;

    @Data
    public static class Customer {
        @NotNull(message = "客户id不能为空")
        @Valid
        private Long customerId;
        private String customerName;
    }

}
