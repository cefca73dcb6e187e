/*
 * Data holder for one customer order's summary: product, store, order code and time, serialized
 * with Lombok-generated accessors and shown in the Swagger docs.
 */
package com.garneno.im.core.othercenter.service.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class CustomerOrderMainInfoVO implements Serializable {


    @ApiModelProperty(value = "商品主图url")
    private String mainPicUrl;

    @ApiModelProperty(value = "商品品类数")
    private Integer itemNum;

    @ApiModelProperty(value = "商品总金额")
    private BigDecimal originalPriceSum;

    @ApiModelProperty(value = "订单编号")
    private String orderCode;

    /**
     * Two separate annotations are needed: DateTimeFormat parses the pattern from request
     * parameters, while JsonFormat writes and reads JSON with the fixed GMT+8 offset, so the text
     * does not depend on the server's zone.
     */
    @ApiModelProperty(value = "下单时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date orderTime;

    @ApiModelProperty(value = "商品名称")
    private String itemStoreName;

    @ApiModelProperty(value = "规格")
    private String itemSpecs;

    @ApiModelProperty(value = "包装单位")
    private String itemPackageunit;

    @ApiModelProperty(value = "厂家")
    private String itemManufacture;

    @ApiModelProperty(value = "批号")
    private String batchNumber;

    /**
     * Both the single main picture and this list are plain fields; nothing in this class derives
     * one from the other, so callers must fill each.
     */
    @ApiModelProperty(value = "商品主图url列表")
    private List<String> mainPicUrls;

    @ApiModelProperty(value = "店铺名称")
    private String storeName;

    @ApiModelProperty(value = "店铺类型")
    private Integer deptSource;


}
