/*
 * Carries a store's details for a save-or-update sync. Nine of its fields carry @NotNull, so bean
 * validation rejects a request in which any of them is null, while ziyCode and parentId may be
 * left out. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * <p>
 * 保存/更新店铺信息请求对象
 * </p>
 */
@ApiModel(value="保存/更新店铺信息请求对象", description="保存/更新店铺信息请求对象")
@Data
public class SyncStoreInfoRequest  implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotNull(message = "来源编码")
    @ApiModelProperty("来源编码（客服系统-外部平台id）固定传10000")
    private String outCompanyId;

    @NotNull(message = "部门code不能为空")
    @ApiModelProperty("部门code（商户中心的店铺id）")
    private String deptCode;

    @NotNull(message = "部门名称不能为空")
    @ApiModelProperty("部门名称（商户中心的店铺名称）")
    private String deptName;

    @NotNull(message = "店铺_企业名称不能为空")
    @ApiModelProperty("店铺_企业名称（商户中心的企业名称）")
    private String partyName;

    /**
     * Stored as an integer code: 1 is self-operated and 2 is third-party. Any other integer also
     * passes validation, because only null is checked.
     */
    @NotNull(message = "店铺类型不能为空")
    @ApiModelProperty("店铺类型（1:自营 2: 三方）")
    private Integer deptSource;

    @NotNull(message = "状态不能为空")
    @ApiModelProperty("状态 1启用/ 0禁用")
    private Integer status;

    /**
     * The old and new administrator phone numbers are separate required fields, and nothing in
     * this class compares them.
     */
    @NotNull(message = "店铺管理员旧手机号不能为空")
    @ApiModelProperty("店铺管理员旧手机号")
    private String oldPhone;

    @NotNull(message = "店铺管理员新手机号不能为空")
    @ApiModelProperty("店铺管理员新手机号")
    private String newPhone;

    @NotNull(message = "店铺管理员姓名不能为空")
    @ApiModelProperty("店铺管理员姓名")
    private String userName;

    /**
     * This field has no constraint, and its description says third-party stores omit it.
     */
    @ApiModelProperty("ZIY编码--三方店铺不用传")
    private String ziyCode;

    @ApiModelProperty("父类id")
    private String parentId;
}
