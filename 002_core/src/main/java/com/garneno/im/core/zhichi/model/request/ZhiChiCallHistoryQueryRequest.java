/*
 * Paged query for call history, filtered by customer number, gateway number and a time range. It
 * extends BaseRequest, and equals and hashCode also compare the inherited fields.
 */
package com.garneno.im.core.zhichi.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 历史通话分页查询请求; both times are epoch milliseconds and are used only together.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "历史通话查询请求", description = "历史通话查询请求")
public class ZhiChiCallHistoryQueryRequest extends BaseRequest {

    @ApiModelProperty(value = "客户号码")
    private String customerNumber;

    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;

    /**
     * The range bound is a Long, so a missing bound stays null instead of falling back to 0.
     */
    @ApiModelProperty(value = "开始时间(毫秒)")
    private Long startTime;

    @ApiModelProperty(value = "结束时间(毫秒)")
    private Long endTime;
}
