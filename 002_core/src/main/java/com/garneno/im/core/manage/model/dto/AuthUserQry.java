/*
 * Carries the account name and password for a username and password login as two plain String
 * fields with Lombok accessors.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 账号密码登录参数
 */
@ApiModel("账号密码登录参数")
@Data
public class AuthUserQry implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("登录账号")
    private String userName;

    @ApiModelProperty("密码")
    private String password;
}
