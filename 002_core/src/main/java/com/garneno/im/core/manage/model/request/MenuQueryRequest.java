/*
 * Carries menu search filters (a title and a creation-time range as strings) on top of the shared
 * base request, and derives whether only top-level menus should be queried. The getter ignores the
 * stored flag and reports true only when all three filters are blank.
 */
package com.garneno.im.core.manage.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang3.StringUtils;

/**
 * 菜单查询对象.
 * @ClassName: MenuQueryRequest
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MenuQueryRequest extends BaseRequest implements Serializable {

    @ApiModelProperty("菜单标题")
    private String title;

    @ApiModelProperty("菜单创建开始时间")
    private String createTimeBegin;

    @ApiModelProperty("菜单创建结束时间")
    private String createTimeEnd;

    @ApiModelProperty(value = "只查询一级菜单", hidden = true)
    private Boolean onlyQueryFirstLevelMenu;

    /**
     * 只查询一级菜单，如果其他条件都没有，则只查询一级菜单
     */
    public Boolean getOnlyQueryFirstLevelMenu() {
        // 如果title不为空
        if (StringUtils.isNotBlank(this.title)) {
            return false;
        }
        // 菜单创建开始时间不为空
        if (StringUtils.isNotBlank(this.createTimeBegin)) {
            return false;
        }
        // 菜单创建结束时间不为空
        if (StringUtils.isNotBlank(this.createTimeEnd)) {
            return false;
        }
        // Example: a title of "  " with both times null reaches here and yields true, while any
        // non-blank filter returns false above.
        return true;
    }

}
