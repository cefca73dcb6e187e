/*
 * Flattens one row of dynamic template data into a single response object, joining a user with a
 * role and a department.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 动态模板数据返回对象
 */
@ApiModel("动态模板数据返回对象")
@Data
public class SystemDynamicTemplateDataVO {

    /**
     * String id, the same kind of value the account status request uses to name a record.
     */
    @ApiModelProperty("id")
    private String id;

    @ApiModelProperty("用户ID")
    private Long userId;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("ziy编码")
    private String ziyCode;

    @ApiModelProperty("用户名称")
    private String userName;

    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("头像")
    private String avatar;

    @ApiModelProperty("角色ID")
    private Long roleId;

    @ApiModelProperty("角色类型")
    private Integer roleType;

    @ApiModelProperty("角色名称")
    private String roleName;

    @ApiModelProperty("部门ID")
    private Long deptId;

    @ApiModelProperty("部门code")
    private String deptCode;

    @ApiModelProperty("部门名称")
    private String deptName;

    @ApiModelProperty("部门等级")
    private Integer deptLevel;

    @ApiModelProperty("部门来源")
    private Integer deptSource;

    /**
     * The department's own status; the next field is the status of this user's membership in the
     * department, and the two can differ.
     */
    @ApiModelProperty("部门状态")
    private Integer deptStatus;

    @ApiModelProperty("用户部门状态")
    private Integer userDeptStatus;

    /**
     * Kept as a string like the users table's own belonging department id, while deptId above is a
     * Long.
     */
    @ApiModelProperty("所属组织ID")
    private String belongDeptId;
}
