/*
 * Carries only what is needed to enable or disable one store: the source code, the store's dept
 * code and the new status. All three must be non-null.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * <p>
 *     启用/禁用店铺信息请求对象
 * </p>
 */
@ApiModel(value="启用/禁用店铺信息请求对象", description="启用/禁用店铺信息请求对象")
@Data
public class SyncStoreStatusRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotNull(message = "来源编码不能为空")
    @ApiModelProperty("来源编码（客服系统-外部平台id）固定传10000")
    private String outCompanyId;

    @NotNull(message = "部门code不能为空")
    @ApiModelProperty("部门code（商户中心的店铺id）")
    private String deptCode;

    /**
     * 1 enables and 0 disables. Only null is rejected here, so other integers are not caught by
     * validation.
     */
    @NotNull(message = "状态不能为空")
    @ApiModelProperty("状态 1启用/ 0禁用")
    private Integer status;
}
