/*
 * Request to save or update a staff member's information, keyed by source code, department code
 * and a phone change. Every field except ziyCode and parentId must be non-blank under bean
 * validation, so both the old and the new phone are required even when the number stays the same.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 功能描述：保存/更新员工信息请求对象
 *
 * @ClassName: SyncStaffInfoRequest
 */
@Data
@ApiModel(value = "保存/更新员工信息请求对象", description = "保存/更新员工信息请求对象")
public class SyncStaffInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotBlank(message = "来源编码不能为空")
    @ApiModelProperty("来源编码（客服系统-外部平台id）固定传10000")
    private String outCompanyId;

    @NotBlank(message = "部门code不能为空")
    @ApiModelProperty("部门code（商户中心的店铺id）")
    private String deptCode;

    @NotBlank(message = "员工旧手机号不能为空")
    @ApiModelProperty("员工旧手机号")
    private String oldPhone;

    @NotBlank(message = "员工新手机号不能为空")
    @ApiModelProperty("员工新手机号")
    private String newPhone;

    @NotBlank(message = "员工姓名不能为空")
    @ApiModelProperty("员工姓名")
    private String userName;

    /**
     * Optional, and documented as not needed for third-party stores.
     */
    @ApiModelProperty("ZIY编码--三方店铺不用传")
    private String ziyCode;

    @ApiModelProperty("父类id")
    private String parentId;

}
