/*
 * Carries a new role's code, name and Integer type; SystemRoleEditDTO does not extend it and
 * carries only the role id and name.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 系统角色新增对象
 */
@ApiModel("系统角色新增对象")
@Data
public class SystemRoleAddDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("角色编码")
    private String roleCode;

    @ApiModelProperty("角色名称")
    private String roleName;

    @ApiModelProperty("角色类型")
    private Integer roleType;
}
