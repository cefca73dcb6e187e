/*
 * Carries one staff enable or disable instruction from an outside platform, naming the staff
 * member by outside company, department code and phone rather than by internal ids.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 启用/禁用员工请求对象
 */
@ApiModel("启用/禁用员工请求对象")
@Data
public class SyncStaffStatusRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("来源编码（客服系统-外部平台id）")
    private String outCompanyId;

    @ApiModelProperty("部门code（商户中心的店铺id）")
    private String deptCode;

    @ApiModelProperty("员工手机号")
    private String phone;

    @ApiModelProperty("状态 1启用/ 0禁用")
    private Integer status;
}
