/*
 * Exposes a role's id, code, name, type and system flag to callers, leaving out the delete marker
 * and audit fields kept in the role table.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 系统角色返回对象
 */
@ApiModel("系统角色返回对象")
@Data
public class SystemRoleVO {

    @ApiModelProperty("角色ID")
    private Long roleId;

    @ApiModelProperty("角色编码")
    private String roleCode;

    @ApiModelProperty("角色名称")
    private String roleName;

    @ApiModelProperty("角色类型")
    private Integer roleType;

    @ApiModelProperty("是否系统角色 0否 1是")
    private Integer isSystem;
}
