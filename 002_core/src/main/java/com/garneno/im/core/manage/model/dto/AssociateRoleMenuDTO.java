/*
 * Carries a role id and the menu ids to associate with it, and Bean Validation rejects a missing
 * role id or a null or empty menu id list.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @description: 修改角色菜单接受对象
 */
@ApiModel("修改角色菜单接受对象")
@Data
public class AssociateRoleMenuDTO {

    @NotNull(message = "角色id不能为空")
    @ApiModelProperty("角色id")
    private Long roleId;

    @NotEmpty(message = "菜单idList不能为空")
    @ApiModelProperty("菜单idList")
    private List<Long> menuIdList;

}
