/*
 * Carries a department edit in which deptId picks the department and deptName is the only value
 * carried besides the id.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 部门编辑对象
 */
@ApiModel("部门编辑对象")
@Data
public class DeptEditDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("部门ID")
    private Long deptId;

    @ApiModelProperty("部门名称")
    private String deptName;
}
