/*
 * Carries the filters and paging values of a customer order list query; every field is a nullable
 * wrapper type, so a filter or page setting the caller leaves out arrives as null rather than
 * zero.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 客户订单列表查询请求
 */
@ApiModel("客户订单列表查询请求")
@Data
public class CustomerOrderListRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("平台客户Id")
    private Long companyId;

    @ApiModelProperty("店铺Id")
    private Long storeId;

    @ApiModelProperty("订单展示状态")
    private Integer orderShowState;

    @ApiModelProperty("关键词")
    private String keyword;

    @ApiModelProperty("每页条数")
    private Integer pageSize;

    @ApiModelProperty("页码")
    private Integer pageIndex;
}
