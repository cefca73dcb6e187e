/*
 * Carries the name and type filters for a paged template query, with BaseRequest's fields included
 * in equals and hashCode; both filters are wrapper types and may be null.
 */
package com.garneno.im.core.ixport.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板分页查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "模板查询请求", description = "模板查询请求")
public class QueryTemplateRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("模板名称")
    private String templateName;

    @ApiModelProperty("模板类型 1-导入 2-导出")
    private Integer templateType;
}
