/*
 * Holds the single organization id for a query of organizations that work can be dispatched to;
 * the id travels as a string.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 可分派组织查询请求
 */
@ApiModel("可分派组织查询请求")
@Data
public class DispatchOrganizationListRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("组织ID")
    private String deptId;
}
