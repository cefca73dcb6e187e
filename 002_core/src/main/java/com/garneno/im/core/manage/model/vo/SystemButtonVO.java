package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 按钮VO
 */
@ApiModel("按钮返回对象")
@Data
public class SystemButtonVO {
    /**
     * 菜单id
     */
    @ApiModelProperty("菜单ID")
    private Long menuId;

    /**
     * 菜单path
     */
    @ApiModelProperty("菜单path")
    private String menuPath;

    /**
     * 按钮排序
     */
    @ApiModelProperty("排序")
    private Integer buttonSeq;

    /**
     * 按钮ID
     */
    @ApiModelProperty("按钮ID")
    private Long buttonId;

    /**
     * 按钮名称
     */
    @ApiModelProperty("按钮名称")
    private String buttonName;

    /**
     * 权限标识
     */
    @ApiModelProperty("权限标识")
    private String buttonRef;
}
