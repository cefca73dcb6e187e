/*
 * Holds the display meta of a front-end route; it has a no-argument constructor and an
 * all-arguments one that takes title, icon, noCache and link in that order.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 路由菜单的meta信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MenuMetaVo implements Serializable {

    @ApiModelProperty("菜单标题")
    private String title;

    @ApiModelProperty("菜单图标")
    private String icon;

    @ApiModelProperty("是否不缓存")
    private Boolean noCache;

    @ApiModelProperty("外链地址")
    private String link;
}
