/*
 * Request for the check made before jumping to the platform; only the phone is validated as
 * non-blank, and the company id may be null.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 功能描述：跳转前较验查询对象
 *
 * @ClassName: PlatformBeforeJumpRequest
 */
@Data
@ApiModel(value = "跳转前较验查询对象", description = "跳转前较验查询对象")
public class PlatformBeforeJumpRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotBlank(message = "手机号不能为空")
    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("企业id")
    private String companyId;

    /**
     * Unlike the login-free request, this scene code has no NotNull rule; 17 is its documented
     * value.
     */
    @ApiModelProperty("场景 17 平台_客户管理_客户查询")
    private Integer notNeedLoginPortalType;

}
