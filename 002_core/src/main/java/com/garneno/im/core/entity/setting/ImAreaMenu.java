/*
 * Maps one queue menu row in im_area_menu, holding its name, sort value and app id; the Integer id
 * type comes from CommonEntity.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.CommonEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
@TableName("im_area_menu")
@ApiModel(value = "排队菜单", description = "排队菜单")
public class ImAreaMenu extends CommonEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("菜单名称")
    private String menu;

    @ApiModelProperty("排序值")
    private Integer sort;

    @ApiModelProperty("应用id")
    private Integer appId;

    /**
     * Not a column (exist = false). The menu's groups are stored as im_area_menu_group rows keyed
     * by menuId, so this list has to be filled and saved separately.
     */
    @ApiModelProperty("菜单下的客服组id")
    @TableField(exist = false)
    private List<Integer> groupIds;

}
