/*
 * Carries the data for adding a self-operated customer service user: the organization, profile
 * fields, ziy code, name, phone, role and the belonging organization.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 自营客服新增对象
 */
@ApiModel("自营客服新增对象")
@Data
public class OwnCustomerAddDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("组织ID")
    private Long deptId;

    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("头像")
    private String avatar;

    @ApiModelProperty("邮箱")
    private String email;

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

    /**
     * belongDeptId is a String while deptId is a Long; nickName, avatar, email and belongDeptId
     * match the fields of SystemDynamicTemplateExtDTO in name and type.
     */
    @ApiModelProperty("所属组织ID")
    private String belongDeptId;
}
