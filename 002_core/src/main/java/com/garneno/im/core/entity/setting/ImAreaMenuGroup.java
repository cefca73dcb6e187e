/*
 * Links one queue menu to one staff group in im_area_menu_group, with one row per pair, each row
 * carrying its own sort value.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.CommonEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("im_area_menu_group")
@ApiModel(value = "排队菜单客服组", description = "排队菜单客服组")
public class ImAreaMenuGroup extends CommonEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("菜单id")
    private Integer menuId;

    @ApiModelProperty("客服组id")
    private Integer groupId;

    /**
     * A primitive short, so it reads 0 when never set, unlike the nullable Integer sort on
     * ImAreaMenu.
     */
    @ApiModelProperty("排序值")
    private short sort;

}
