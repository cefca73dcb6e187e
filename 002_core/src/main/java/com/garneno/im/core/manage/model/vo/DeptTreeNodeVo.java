/*
 * One node of an organization tree returned to the client; each node holds its child nodes of the
 * same type, so the whole tree nests down from its roots.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 组织树节点
 */
@ApiModel("组织树节点")
@Data
public class DeptTreeNodeVo {

    @ApiModelProperty("部门ID")
    private String deptId;

    /**
     * Lets any node point straight at the top-level department above it without walking up the
     * chain of parent ids.
     */
    @ApiModelProperty("一级部门ID")
    private String firstDeptId;

    @ApiModelProperty("父部门ID")
    private String parentId;

    @ApiModelProperty("部门code")
    private String deptCode;

    @ApiModelProperty("部门名称")
    private String deptName;

    @ApiModelProperty("部门等级")
    private Integer deptLevel;

    @ApiModelProperty("部门来源")
    private Integer deptSource;

    @ApiModelProperty("状态 0禁用 1启用")
    private Integer status;

    @ApiModelProperty("创建来源")
    private Integer createSource;

    @ApiModelProperty("子节点")
    private List<DeptTreeNodeVo> children;
}
