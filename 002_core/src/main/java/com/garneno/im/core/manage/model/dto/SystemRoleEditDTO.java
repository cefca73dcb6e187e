/*
 * Carries a role id and a new name only, so role code and type cannot be changed through this
 * class.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 系统角色编辑对象
 */
@ApiModel("系统角色编辑对象")
@Data
public class SystemRoleEditDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("角色ID")
    private Long roleId;

    @ApiModelProperty("角色名称")
    private String roleName;
}
