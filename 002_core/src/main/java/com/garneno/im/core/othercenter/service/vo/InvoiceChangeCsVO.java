/*
 * Carries the latest invoice-change review record for customer service, with raw codes and their
 * display texts kept side by side.
 */
package com.garneno.im.core.othercenter.service.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 客服-发票变更审核记录Vo实体
 *
 */
@Data
@ApiModel(value = "最近一次发票变更审核记录",description = "最近一次发票变更审核记录")
public class InvoiceChangeCsVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is written to JSON as a string so that JavaScript clients, whose numbers are exact
     * only up to 2^53, do not round large ids.
     */
    @ApiModelProperty(value = "发票变更唯一id")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long userInvoiceQualificationId;

    @ApiModelProperty(value = "税票类型(1普通 2专用)")
    private String stampsType;

    /**
     * The display text is a separate field, not computed from stampsType, so whoever builds this
     * object must set both to match.
     */
    @ApiModelProperty(value = "税票类型")
    private String stampsTypeStr;

    @ApiModelProperty(value = "审核状态(0=未审核 1=已审核 2=已驳回 3=超时未审核)")
    private Integer approvalStatus;

    @ApiModelProperty(value = "审核状态")
    private String approvalStatusStr;

    @ApiModelProperty(value = "驳回信息")
    private String rejectReason;

    /**
     * Unlike the order time in the order summary, this date has no format annotation, so its JSON
     * form follows the ObjectMapper's default date handling.
     */
    @ApiModelProperty(value = "申请时间")
    private Date applyTime;
}
