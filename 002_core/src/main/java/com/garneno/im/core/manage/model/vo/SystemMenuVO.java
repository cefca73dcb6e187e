/*
 * One menu entry used both as a list row and as a front-end route; for routes the display values
 * are also grouped into a meta object and sub-routes nest under children.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 菜单返回对象（列表与前端路由共用）
 */
@ApiModel("菜单返回对象")
@Data
public class SystemMenuVO {

    @ApiModelProperty("菜单ID")
    private Long menuId;

    @ApiModelProperty("路由名称")
    private String name;

    @ApiModelProperty("菜单标题")
    private String title;

    @ApiModelProperty("权限标识")
    private String permission;

    @ApiModelProperty("类型 0目录 1菜单 2按钮")
    private Integer type;

    @ApiModelProperty("排序")
    private Integer menuSort;

    @ApiModelProperty("上级菜单ID")
    private Long parentId;

    @ApiModelProperty("路由地址")
    private String path;

    @ApiModelProperty("图标")
    private String icon;

    @ApiModelProperty("组件")
    private String component;

    @ApiModelProperty("是否隐藏")
    private Boolean hidden;

    @ApiModelProperty("是否缓存")
    private Boolean cache;

    @ApiModelProperty("创建时间")
    private Date createTime;

    /**
     * A flag kept apart from the children list, so a row can report that it has sub-entries even
     * when children is not filled.
     */
    @ApiModelProperty("是否有子菜单")
    private Boolean hasChildren;

    /**
     * Groups title, icon and caching for the route form of the entry.
     */
    @ApiModelProperty("路由meta")
    private MenuMetaVo meta;

    @ApiModelProperty("子路由")
    private List<SystemMenuVO> children;
}
