/*
 * Carries the filters for a paged task query on top of BaseRequest's fields; every filter is a
 * wrapper type and may be null.
 */
package com.garneno.im.core.ixport.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务分页查询请求; createUser is set from the login, not from the client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "任务查询请求", description = "任务查询请求")
public class QueryTaskRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("任务名称")
    private String taskName;

    @ApiModelProperty("任务类型 1-导入 2-导出")
    private Integer templateType;

    /**
     * hidden = true only drops the field from the Swagger documentation; it is still an ordinary
     * bean property with a getter and setter.
     */
    @ApiModelProperty(value = "创建人", hidden = true)
    private Long createUser;
}
