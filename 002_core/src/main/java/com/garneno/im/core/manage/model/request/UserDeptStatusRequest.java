/*
 * Requests enabling or disabling an account within an organization, naming the record by a string
 * id and carrying the new status and an operation type code.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 组织下账号状态启/禁用请求
 */
@ApiModel("组织下账号状态启/禁用请求")
@Data
public class UserDeptStatusRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("动态模板数据ID")
    private String id;

    @ApiModelProperty("状态 1启用 0禁用")
    private Integer status;

    @ApiModelProperty("操作类型")
    private Integer operateType;
}
