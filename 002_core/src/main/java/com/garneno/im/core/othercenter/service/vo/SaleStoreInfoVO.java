/*
 * Serializable store summary that adds the shipping policy and store brief to the ID, names and
 * logo. Lombok's @Data generates the accessors and value methods.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class SaleStoreInfoVO implements Serializable {
    @ApiModelProperty(value = "店铺ID")
    private Long storeId;

    @ApiModelProperty(value = "店铺名称")
    private String storeName;

    @ApiModelProperty(value = "店铺短名字")
    private String storeShortName;

    @ApiModelProperty(value = "店铺logo")
    private String storeLogo;

    @ApiModelProperty(value = "运费说明")
    private String shippingPolicy;

    @ApiModelProperty(value = "店铺简介（店铺介绍）")
    private String storeBrief;
}
