/*
 * Request for one order's detail, picked by company id and order code, and serializable for
 * transfer.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 集中订单详情查询条件
 */
@Data
public class OrderDetailQuery implements Serializable {

    @ApiModelProperty(value = "公司id")
    private Long companyId;

    @ApiModelProperty(value = "订单编号")
    private String orderCode;
}
