/*
 * Persisted link from an area group to a customer-service group, with a sort value.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.CommonEntity;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain=true)
public class ImAreaGroupKefu extends CommonEntity<Integer> {
	private Integer areaGroupId;
    private Integer kefuGroupId;
    /**
     * Primitive short, so it defaults to 0 and is never null.
     */
    private short sort;
    /**
     * Not mapped to a column.
     */
    @TableField(exist = false)
    private String groupName;
    private Integer appId;

}
