/*
 * Carries one goods line of a logistics record (picture, name, spec, manufacturer, outbound unit
 * price and quantities) as a serializable bean. Lombok generates its accessors, and its setters
 * return the object so that calls can be chained.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @desc 物流商品信息
 */
@ApiModel("物流商品信息")
@Data
@NoArgsConstructor
@Accessors(chain = true)
public class ChildGoodsVO implements Serializable {
    @ApiModelProperty(value = "图片")
    private String pic  = "";

    @ApiModelProperty(value = "名称")
    private String name = "";

    @ApiModelProperty(value = "规格")
    private String specs= "";

    /**
     * Unlike the string fields above, which start as empty strings, this stays null until it is
     * set, and so do both count fields below.
     */
    @ApiModelProperty(value = "药品出库单价")
    private BigDecimal outboundPrice;

    @ApiModelProperty(value = "厂家")
    private String factoryName = "";

    @ApiModelProperty(value = "出库数量")
    private String outStockNum;

    @ApiModelProperty(value = "商品个数")
    private String orderGoodsNum;
}
