/*
 * Receives a new department's first-level department id, parent department id and name, checked by
 * Bean Validation, and is Serializable.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * @Description 部门新增实体
 */
@ApiModel("部门新增接收对象")
@Data
public class DeptAddDTO implements Serializable {

    @NotNull(message = "一级部门ID不能为空")
    @ApiModelProperty("一级部门ID")
    private Long firstDeptId;

    @NotNull(message = "父部门ID不能为空")
    @ApiModelProperty("父部门ID")
    private Long parentId;

    /**
     * NotBlank rejects null, empty and whitespace-only names, and Length caps the name at 20
     * characters, so a 21-character name fails validation.
     */
    @NotBlank(message = "部门名称不能为空")
    @Length(max = 20, message = "部门名称最大长度20个字符")
    @ApiModelProperty("部门名称")
    private String deptName;

}
