/*
 * Carries the filters and paging for a company list query as a serializable bean, with Swagger
 * ApiModelProperty annotations describing each field to the API docs. Every field is a wrapper
 * type or string, so an unset filter stays null rather than becoming 0. No field is validated
 * here.
 */
package com.garneno.im.core.manage.model.bean.req;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * @Description: 企业列表查询参数
 */
public class CompanyListQueryReqVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after recompiles, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 7573091646976897532L;

    /**
     * 企业名称
     */
    @ApiModelProperty(value = "企业名称")
    private String companyName;

    /**
     * 姓名/ZIY编码/手机号码
     */
    @ApiModelProperty(value = "姓名/ZIY编码/手机号码")
    private String name;
    /**
     * 状态
     */
    @ApiModelProperty(value = "企业状态")
    private Integer companyStatus;
    /**
     * 部门
     */
    @ApiModelProperty(value = "部门ID")
    private Long deptId;
    /**
     * 角色
     */
    @ApiModelProperty(value = "角色ID")
    private Long roleId;
    /**
     * 账号状态
     */
    @ApiModelProperty(value = "账号状态")
    private Integer accountStatus;

    /**
     * pageNum and pageSize get no default and no bounds here; a missing value stays null.
     */
    @ApiModelProperty(value = "当前页数")
    private Integer pageNum;
    @ApiModelProperty(value = "每页条数")
    private Integer pageSize;

    public String getCompanyName() {
        return companyName;
    }

    /**
     * A single text value that, per its annotation, may be a person's name, a ZIY code or a phone
     * number.
     */
    public String getName() {
        return name;
    }

    public Integer getCompanyStatus() {
        return companyStatus;
    }

    public Long getDeptId() {
        return deptId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompanyStatus(Integer companyStatus) {
        this.companyStatus = companyStatus;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
