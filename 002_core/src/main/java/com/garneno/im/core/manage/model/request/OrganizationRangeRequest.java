/*
 * Request naming which organization type to fetch the range for; the type must be non-null, and
 * the documented values are 1 and 2.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(value = "查询组织范围请求", description = "查询组织范围请求")
public class OrganizationRangeRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 组织类型  1 药九九  2 集团客服 */
    @ApiModelProperty("组织类型  1 药九九 2 集团客服")
    @NotNull(message = "组织类型 不能为空")
    private Integer organizationalType;

}
