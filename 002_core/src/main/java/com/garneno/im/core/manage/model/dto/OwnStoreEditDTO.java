package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 自营店铺编辑对象
 */
@ApiModel("自营店铺编辑对象")
@Data
public class OwnStoreEditDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("店铺ID")
    private Long deptId;

    @ApiModelProperty("一级部门ID")
    private Long firstDeptId;

    @ApiModelProperty("父部门ID")
    private Long parentId;

    @ApiModelProperty("店铺编码")
    private String deptCode;

    @ApiModelProperty("店铺名称")
    private String deptName;

    @ApiModelProperty("店铺对外名称")
    private String partyName;

    @ApiModelProperty("ziy编码")
    private String ziyCode;

    @ApiModelProperty("姓名")
    private String userName;

    @ApiModelProperty("手机号码")
    private String phone;

    @ApiModelProperty("角色ID")
    private Long roleId;

    @ApiModelProperty("角色名称")
    private String roleName;

    @ApiModelProperty("所属组织ID")
    private String belongDeptId;
}
