/*
 * One department a user can pick when exporting work orders, given by id and name.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 工单导出可选组织
 */
@Data
public class WorkorderExportSelectDeptVO {

    @ApiModelProperty("部门ID")
    private Long deptId;

    @ApiModelProperty("部门名称")
    private String deptName;
}
