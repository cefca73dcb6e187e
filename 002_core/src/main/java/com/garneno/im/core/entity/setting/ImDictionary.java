/*
 * Persisted dictionary entry of key, value, name and type, with an unmapped list of area group
 * ids; its setters return this for chaining.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.CommonEntity;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@Accessors(chain=true)
public class ImDictionary extends CommonEntity<Integer> {
    /**
     * 字典关键值
     */
    private String dicKey;
    /**
     * 字典描述
     */
    private String dicVal;

    /**
     * 字典名称
     */
    private String dicName;

    /**
     * 字典类型
     */
    private Integer type;

    /**
     * Not mapped to a column, so it stays null unless set in code.
     */
    @TableField(exist = false)
    private List<Integer> areaGroupList;
    private Integer appId;

    /**
     * Leaves name, type and appId null.
     */
    public ImDictionary (String dicKey, String dicVal) {
        this.dicKey = dicKey;
        this.dicVal = dicVal;
    }

    public ImDictionary () {
    }
}
