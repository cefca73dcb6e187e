/*
 * Carries the current password, the new one and its confirmation for a password change as plain
 * strings. Nothing here checks that the new and confirmation values match or that any of them is
 * present.
 */
package com.garneno.im.core.manage.model.bean.req;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * @Description: 修改用户密码请求参数
 */
public class EditUserPasswordReqVO implements Serializable {
    /**
     * An explicit serialVersionUID pins the serial form, so instances stay readable after
     * recompiles that keep the fields.
     */
    private static final long serialVersionUID = -5715781004964566180L;
    /**
     * 原密码
     */
    @ApiModelProperty(value = "原密码")
    private String originPassword;
    /**
     * 新密码
     */
    @ApiModelProperty(value = "新密码")
    private String newPassword;
    /**
     * 确认密码
     */
    @ApiModelProperty(value = "确认密码")
    private String confirmPassword;

    public String getOriginPassword() {
        return originPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setOriginPassword(String originPassword) {
        this.originPassword = originPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
