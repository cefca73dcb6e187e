/*
 * Serializable response bean for one order's invoice details. @Data generates the accessors, and
 * the Swagger annotations describe each field.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class UserOrderInvoiceDetailVO implements Serializable {

    @ApiModelProperty(value = "订单号")
    private String orderCode;

    /**
     * This is a plain String array, while the invoice numbers and codes are Lists.
     */
    @ApiModelProperty(value = "发票图片-集合")
    private String [] imgUrlsList;

    @ApiModelProperty(value = "发票号-集合")
    private List<String> invoiceNos;
    /**
     * This is a single BigDecimal amount, not a list like the invoice numbers and codes beside it.
     */
    @ApiModelProperty(value = "发票金额-集合")
    private BigDecimal invoiceAmountTotal;

    @ApiModelProperty(value = "发票状态 已开、未开")
    private String invoicesState;

    @ApiModelProperty(value = "发票类型-发票形式")
    private String invoiceType;

    /**
     * This is the numeric twin of invoicesState.
     */
    @ApiModelProperty(value = "发票状态 2:已开、1:未开")
    private Integer invoicesStateNum;

    @ApiModelProperty(value = "发票代码-集合")
    private List<String> invoiceCodes;
}
