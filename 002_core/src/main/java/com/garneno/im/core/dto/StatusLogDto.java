/*
 * Filter and paging for the kefu status change report. It narrows by business part, app, group,
 * staff code or name, and a date range.
 */
package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.util.Date;

/**
 * 客服状态变更报表查询条件
 */
@Data
@ApiModel(value = "客服状态变更报表查询条件", description = "客服状态变更报表查询条件")
public class StatusLogDto {

    @ApiModelProperty(notes = "业务线部门编码")
    private String businessPartCode;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("客服组id")
    private Integer kefuGroupId;

    @ApiModelProperty("工号")
    private String userCode;

    @ApiModelProperty("客服名称")
    private String userName;

    @ApiModelProperty(value = "开始日期", example = "2024-01-01")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date starttime;

    /**
     * Parsed with the same pattern as starttime, so it too holds the start of that day.
     */
    @ApiModelProperty(value = "结束日期（含当天）", example = "2024-01-31")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date endtime;

    /**
     * Paging here is long, with defaults of page 1 and ten rows.
     */
    @ApiModelProperty("页码")
    private long pageNum = 1;

    @ApiModelProperty("每页条数")
    private long pageSize = 10;
}
