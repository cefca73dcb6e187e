package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 会员中心: the user who last logged in for a company
 */
@Data
public class UserCenterAccountInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "用户基础id")
    private String userBasicId;

    @ApiModelProperty(value = "企业Id")
    private Long companyId;
}
