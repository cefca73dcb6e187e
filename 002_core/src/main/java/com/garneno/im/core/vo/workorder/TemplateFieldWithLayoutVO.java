/*
 * Serializable wrapper pairing a template layout string with a generic list of template fields or
 * field permissions and the selected dialog id; Lombok generates accessors.
 */
package com.garneno.im.core.vo.workorder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 模板字段/字段权限+模板布局VO
 */
@Data
@ApiModel("模板字段/字段权限+模板布局VO")
public class TemplateFieldWithLayoutVO<T> implements Serializable {

    @ApiModelProperty("模板布局")
    private String layout;

    @ApiModelProperty("模板字段/字段权限列表")
    private List<T> list;

    @ApiModelProperty(value = "当前选中会话id")
    private Long dialogId;
}
