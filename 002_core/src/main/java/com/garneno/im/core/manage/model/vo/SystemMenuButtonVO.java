/*
 * Builds a checkbox tree of a role's menu permissions: directories and menus nest through
 * children, while buttons sit in a separate list on the menu they belong to.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 角色的菜单与按钮权限树
 */
@ApiModel("菜单按钮权限树")
@Data
public class SystemMenuButtonVO {

    @ApiModelProperty("菜单ID")
    private Long menuId;

    @ApiModelProperty("菜单名称")
    private String label;

    /**
     * Tells the client whether to show this entry as ticked.
     */
    @ApiModelProperty("是否选中")
    private Boolean checked;

    @ApiModelProperty("上级菜单ID")
    private Long parentId;

    @ApiModelProperty("类型 0目录 1菜单")
    private Integer type;

    @ApiModelProperty("菜单下的按钮")
    private List<SystemButtonByMenuVO> buttons;

    @ApiModelProperty("子菜单")
    private List<SystemMenuButtonVO> children;

    /**
     * 菜单下的按钮
     */
    @Data
    public static class SystemButtonByMenuVO {

        @ApiModelProperty("按钮ID")
        private Long menuId;

        @ApiModelProperty("按钮名称")
        private String name;

        @ApiModelProperty("是否选中")
        private Boolean checked;

        /**
         * Points back at the owning menu, in the same way a button row carries its parent id in
         * the menu table.
         */
        @ApiModelProperty("所属菜单ID")
        private Long parentId;
    }
}
