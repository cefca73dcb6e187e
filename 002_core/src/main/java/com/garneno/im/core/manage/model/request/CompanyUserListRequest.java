/*
 * Request body for listing the users of an organization. It extends BaseRequest, and because
 * callSuper is true, equals and hashCode also compare the inherited fields.
 */
package com.garneno.im.core.manage.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotNull;

/**
 * description: 查询组织下的用户
 **/
@ApiModel(value = "查询组织下用户请求", description = "查询组织下用户请求")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class CompanyUserListRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;
    /**
     * deptId is the only constrained field, so validation fails when it is null; roleId,
     * userDeptStatus and composeName may be left null.
     */
    @NotNull(message = "组织ID不能为空！")
    @ApiModelProperty("组织ID")
    private Long deptId;
    @ApiModelProperty("角色ID")
    private Long roleId;
    @ApiModelProperty("用户在组织下的状态")
    private Integer userDeptStatus;
    @ApiModelProperty("姓名/手机号码")
    private String composeName;
}
