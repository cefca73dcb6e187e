/*
 * Filter and paging for the visitor traffic source report.
 */
package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 访客流量来源报表查询条件
 */
@Data
@ApiModel(value = "访客流量来源报表查询条件", description = "访客流量来源报表查询条件")
public class ImVisitorSourceReportQueryDto {

    @ApiModelProperty(notes = "业务线部门编码")
    private String businessPartCode;

    @ApiModelProperty("来源渠道id")
    private Integer channelId;

    @ApiModelProperty("应用id")
    private Integer appId;

    /**
     * Kept as a plain string, in the yyyy-MM-dd form of the example; nothing here parses it.
     */
    @ApiModelProperty(value = "开始日期", example = "2024-01-01")
    private String startDate;

    @ApiModelProperty(value = "结束日期", example = "2024-01-31")
    private String endDate;

    /**
     * Primitive ints, so paging is never null. The default is the first page of ten rows.
     */
    @ApiModelProperty("页码")
    private int pageNum = 1;

    @ApiModelProperty("每页条数")
    private int pageSize = 10;
}
