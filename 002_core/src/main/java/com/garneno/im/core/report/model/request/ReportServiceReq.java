/*
 * Request body for a report query that carries a statistics day and an organization scope, with
 * both fields rejected when null under bean validation.
 */
package com.garneno.im.core.report.model.request;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ReportServiceReq implements Serializable {

    /**
     * Read from and written to JSON as yyyy-MM-dd text.
     */
    @ApiModelProperty("统计日期：年月日")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @NotNull(message = "【统计日期】不可为空")
    private Date statisDate;

    /**
     * Only null is rejected here; 0 means all organizations, and 1 to 3 each select one
     * customer-service scope.
     */
    @ApiModelProperty("口径组织类型：0-全部；1-集团客服；2-药九九平台客服；3-区域企管客服")
    @NotNull(message = "【口径组织类型】不可为空")
    private Integer orgType;

}
