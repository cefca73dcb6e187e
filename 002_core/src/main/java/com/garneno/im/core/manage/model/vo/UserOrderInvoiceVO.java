/*
 * Serializable per-order invoice summary: boxed counts, image URLs, and a nested list of
 * UserOrderInvoiceDetailVO records.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class UserOrderInvoiceVO implements Serializable {

    @ApiModelProperty(value = "订单号")
    private String orderCode;

    @ApiModelProperty(value = "发票总数量")
    private Integer invoiceCount;

    /**
     * This is a boxed Integer, so it can be null when unset, not only zero.
     */
    @ApiModelProperty(value = "成功开票的数量")
    private Integer invoiceSuccessCount;

    @ApiModelProperty(value = "发票图片列表")
    private List<String> imageUrlList;

    /**
     * Each element is a full detail record, not just an image.
     */
    @ApiModelProperty(value = "发票图片-集合")
    private List<UserOrderInvoiceDetailVO> invoiceDetailList;
}
