/*
 * Carries the client's form type fields for create, update and paged query calls, on top of
 * whatever BaseRequest holds; Lombok generates the accessors, and equals and hashCode include the
 * BaseRequest fields.
 */
package com.garneno.im.core.flow.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigInteger;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表单类型新增、修改、分页查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "表单类型请求", description = "表单类型请求")
public class FormTypeRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("表单类型id")
    private BigInteger id;

    @ApiModelProperty("类型名称")
    private String name;

    @ApiModelProperty("描述")
    private String description;

    @ApiModelProperty("状态 1启用 0禁用")
    private Integer status;

    @ApiModelProperty("类型标识")
    private Integer typeFlag;

    @ApiModelProperty("是否可见")
    private Integer canView;

    @ApiModelProperty("生效范围")
    private Integer takeEffectRange;

    @ApiModelProperty("业务部门code列表")
    private List<String> businessPartCodeList;

    /**
     * FormTypeVO carries the same kind of ids under the name flowConfigIds, so a copy that matches
     * property names leaves one side empty; copy this list explicitly.
     */
    @ApiModelProperty("流程配置id列表")
    private List<Long> flowConfigList;
}
