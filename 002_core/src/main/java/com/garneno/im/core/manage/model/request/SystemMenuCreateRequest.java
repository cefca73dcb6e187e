/*
 * Carries the fields of a new menu entry; it matches the menu table row minus the id, delete
 * marker and audit fields, so none of those can come from this request.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import java.io.Serializable;

/**
 * 菜单新增请求
 */
@ApiModel("菜单新增请求")
@Data
public class SystemMenuCreateRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("上级菜单ID，顶级为0")
    private Long parentId;

    @ApiModelProperty("菜单标题")
    private String title;

    @ApiModelProperty("路由名称")
    private String name;

    @ApiModelProperty("权限标识")
    private String permission;

    @ApiModelProperty("类型 0目录 1菜单 2按钮")
    private Integer type;

    @ApiModelProperty("排序")
    private Integer menuSort;

    @ApiModelProperty("路由地址")
    private String path;

    @ApiModelProperty("图标")
    private String icon;

    @ApiModelProperty("组件路径")
    private String component;

    /**
     * Boxed Boolean, so a flag the caller leaves out stays null rather than defaulting to false;
     * the same holds for cache below.
     */
    @ApiModelProperty("是否隐藏")
    private Boolean hidden;

    @ApiModelProperty("是否缓存")
    private Boolean cache;
}
