/*
 * Bundles the data for creating a company together with an account. The company has a name, level
 * and source; the user has a ZIY login code, name, phone, role, status and delete flag. Unlike the
 * other request beans shown, it has no Swagger annotations, and no field is checked.
 */
package com.garneno.im.core.manage.model.bean.req;

import java.io.Serializable;

/**
 * @Description: 新增企业信息参数
 */
public class SaveCompanyReqVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiles that leave the
     * fields compatible.
     */
    private static final long serialVersionUID = 266881360537681767L;

    /**
     * 企业名称
     */
    private String deptName;

    /**
     * 企业级别
     */
    private Integer deptLevel;

    /**
     * 企业来源
     */
    private Integer deptSource;

    /**
     * 填写ZIY登陆帐号
     */
    private String ziyCode;
    /**
     * 客户经理
     */
    private String userName;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 角色
     */
    private Long roleId;

    /**
     * roleName travels beside roleId, and nothing here keeps the two consistent.
     */
    private String roleName;
    /**
     * 用户状态
     */
    private Integer userStatus;
    /**
     * 是否删除
     */
    private Integer isDelete;

    public String getDeptName() {
        return deptName;
    }

    public Integer getDeptLevel() {
        return deptLevel;
    }

    public Integer getDeptSource() {
        return deptSource;
    }

    public String getZiyCode() {
        return ziyCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public Long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    /**
     * The delete flag is an Integer, so an unset value stays null rather than 0.
     */
    public Integer getIsDelete() {
        return isDelete;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptLevel(Integer deptLevel) {
        this.deptLevel = deptLevel;
    }

    public void setDeptSource(Integer deptSource) {
        this.deptSource = deptSource;
    }

    public void setZiyCode(String ziyCode) {
        this.ziyCode = ziyCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }
}
