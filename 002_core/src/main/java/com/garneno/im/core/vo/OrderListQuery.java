/*
 * Holds the filters and paging for an order list request. Incoming JSON may carry extra keys
 * without failing, and both time bounds are parsed in the fixed pattern as GMT+8.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderListQuery implements Serializable {

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "下单开始时间")
    private Date orderTimeStart;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "下单结束时间")
    private Date orderTimeEnd;

    @ApiModelProperty(value = "公司id")
    private Long companyId;

    @ApiModelProperty(value = "订单编号")
    private String orderCode;

    /**
     * These defaults of 10 and 1 stay when the request omits the keys; as primitive ints they are
     * never null.
     */
    private int pageSize = 10;

    private int pageIndex = 1;
}
