/*
 * Filters a role list query by name and type on top of whatever the shared base request carries;
 * equals and hashCode also compare the base class fields.
 */
package com.garneno.im.core.manage.model.request;

import com.garneno.im.core.common.BaseRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统角色列表请求
 */
@ApiModel("系统角色列表请求")
@Data
@EqualsAndHashCode(callSuper = true)
public class SystemRoleListRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("角色名称")
    private String roleName;

    @ApiModelProperty("角色类型")
    private Integer roleType;
}
