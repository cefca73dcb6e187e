/*
 * Carries the old phone number, the new one and an SMS verification code for changing a user's
 * phone. It is a serializable bean with plain accessors and does no format or presence checks.
 */
package com.garneno.im.core.manage.model.bean.req;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * @Description: 修改个人手机号码请求参数
 */
public class EditUserPhoneReqVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serial form stable across recompiles that keep the
     * fields.
     */
    private static final long serialVersionUID = -3077052737151476652L;
    /**
     * 旧号码
     */
    @ApiModelProperty(value = "旧号码")
    private String oldPhone;
    /**
     * 新号码
     */
    @ApiModelProperty(value = "新号码")
    private String newPhone;
    /**
     * 验证码
     */
    @ApiModelProperty(value = "验证码")
    private String smsCode;

    public String getOldPhone() {
        return oldPhone;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
