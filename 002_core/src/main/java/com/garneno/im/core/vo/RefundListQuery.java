/*
 * Filter for the refund list by time range, company and order code, with paging.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 退款列表查询条件；时间为 yyyy-MM-dd HH:mm:ss 文本
 */
@Data
public class RefundListQuery implements Serializable {

    @ApiModelProperty(value = "开始时间")
    private String startTime;

    @ApiModelProperty(value = "结束时间")
    private String endTime;

    @ApiModelProperty(value = "公司id")
    private Long companyId;

    @ApiModelProperty(value = "订单编号")
    private String orderCode;

    /**
     * Primitive ints, so paging is never null and defaults to the first page of 10 rows.
     */
    private int pageSize = 10;

    private int pageIndex = 1;
}
