/*
 * Passes menu entries between service methods as a tree in which parentId points up and children
 * holds nested SystemMenuDTO objects of the same shape.
 */
package com.garneno.im.core.manage.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单service层参数类
 */
@Data
public class SystemMenuDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long menuId;

    private String title;

    private String permission;

    /**
     * 类型 0目录 1菜单 2按钮
     */
    private Integer type;

    private Integer menuSort;

    private Long parentId;

    private String path;

    private String icon;

    private String component;

    private String name;

    private Boolean hidden;

    private Boolean cache;

    /**
     * 是否被角色选中
     */
    private Boolean checked;

    /**
     * Nothing here initializes the list, so it may be null rather than empty when an entry has no
     * children.
     */
    private List<SystemMenuDTO> children;
}
