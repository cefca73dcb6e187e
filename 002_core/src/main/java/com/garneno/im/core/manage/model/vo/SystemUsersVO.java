/*
 * Describes a user as seen within one department: user fields joined with the department, the role
 * and the id of the relation row that links them.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 系统用户（部门下的用户）返回对象
 */
@ApiModel("系统用户返回对象")
@Data
public class SystemUsersVO implements Serializable {

    @ApiModelProperty("用户ID")
    private Long userId;

    /**
     * A Long here, while the organization account info object carries the same relation id as a
     * string.
     */
    @ApiModelProperty("用户部门关系ID，即客服ID")
    private Long userDeptId;

    /**
     * A string, whereas the relation tables store department ids as Long.
     */
    @ApiModelProperty("部门ID")
    private String deptId;

    @ApiModelProperty("部门名称")
    private String deptName;

    @ApiModelProperty("部门等级")
    private Integer deptLevel;

    @ApiModelProperty("用户名称")
    private String userName;

    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("邮箱")
    private String email;

    @ApiModelProperty("ziy编码")
    private String ziyCode;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("头像")
    private String avatar;

    @ApiModelProperty("所属组织ID")
    private String belongDeptId;

    @ApiModelProperty("角色ID")
    private Long roleId;

    @ApiModelProperty("角色名称")
    private String roleName;

    /**
     * 0/1 integer flag, not a Boolean, as is the next field.
     */
    @ApiModelProperty("是否启用 0否 1是")
    private Integer isEnable;

    @ApiModelProperty("是否有客服类型的组织 0否 1是")
    private Integer hasCustomerServiceType;
}
