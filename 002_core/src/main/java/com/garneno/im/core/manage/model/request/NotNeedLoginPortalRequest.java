/*
 * Request body for portal queries made without login, checked by bean validation. The store id and
 * phone must be non-blank and the scene code must be present, while the company id and account id
 * are optional.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 功能描述：无需登录查询请求
 *
 * @ClassName: NotNeedLoginPortalRequest
 */
@Data
@ApiModel(value = "无需登录查询请求", description = "无需登录查询请求")
public class NotNeedLoginPortalRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotBlank(message = "平台店铺Id不能为空")
    @ApiModelProperty("平台店铺Id")
    private String storeId;

    @NotBlank(message = "手机号不能为空")
    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("企业id")
    private String companyId;

    @ApiModelProperty("登录账户id")
    private String userBasicId;

    /**
     * Per the documented list, codes 7 to 12 cover self-operated and third-party order, customer
     * and floating entries.
     */
    @NotNull(message = "场景不能为空")
    @ApiModelProperty("场景 7 自营_订单管理_销售订单查询 8 自营_客户管理_客户查询 9 三方_订单管理_销售订单 10 三方_客户中心_客户管理 11 自营_悬浮 12 三方_悬浮")
    private Integer notNeedLoginPortalType;

}
