/*
 * Names one customer service user and the department they are counted under in the response rate
 * report.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 响应率报表的客服
 */
@Data
public class ResponseRateUsersVo {

    @ApiModelProperty("用户ID")
    private Long userId;

    @ApiModelProperty("用户名称")
    private String userName;

    @ApiModelProperty("部门ID")
    private Long deptId;

    @ApiModelProperty("部门名称")
    private String deptName;
}
