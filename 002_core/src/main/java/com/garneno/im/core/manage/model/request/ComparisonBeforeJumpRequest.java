/*
 * Serializable request carrying a store id and a phone number, both of which must be non-blank,
 * plus an optional company id, login account id and scene code. Because callSuper is false,
 * equality compares only these five fields and ignores the superclass.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

/**
 * 跳转前较验查询对象
 */
@ApiModel(value = "跳转前较验查询对象", description = "跳转前较验查询对象")
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ComparisonBeforeJumpRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 平台店铺id
     */
    @NotBlank(message = "平台店铺Id不能为空")
    @ApiModelProperty(value = "平台店铺Id")
    private String storeId;

    /**
     * 手机号
     */
    @NotBlank(message = "手机号不能为空")
    @ApiModelProperty(value = "手机号")
    private String phone;

    @ApiModelProperty(value = "企业id")
    private String companyId;

    @ApiModelProperty(value = "登录账户id")
    private String userBasicId;

    /**
     * The API description lists scene values 7 to 12, but no constraint enforces them, so the
     * field may be null or any integer.
     */
    @ApiModelProperty(value = "场景 " +
            "7 自营_订单管理_销售订单查询 " +
            "8 自营_客户管理_客户查询 " +
            "9 三方_订单管理_销售订单 " +
            "10 三方_客户中心_客户管理 " +
            "11 自营_悬浮 " +
            "12 三方_悬浮")
    private Integer notNeedLoginPortalType;
}
