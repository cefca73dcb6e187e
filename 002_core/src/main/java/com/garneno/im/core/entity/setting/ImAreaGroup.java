/*
 * Persisted area group entity whose setters return this for chaining; its cities and
 * customer-service groups are held as unmapped lists.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.CommonEntity;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@Accessors(chain=true)
public class ImAreaGroup extends CommonEntity<Integer> {
    private static final long serialVersionUID = 1L;
	private String groupName;
    private String groupDes;
    private Integer imDictionaruId;
    /**
     * Fields marked exist = false are not mapped to columns, so they stay null unless set in code.
     */
    @TableField(exist = false)
	private String cityNames;
	@TableField(exist = false)
	private String groupNames;

    @TableField(exist = false)
    List<ImAreaGroupCity> citys;

    @TableField(exist = false)
    List<ImAreaGroupKefu> groups;

    private Integer appId;

}
