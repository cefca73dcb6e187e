/*
 * Table row for a customer-service group, with an Integer key inherited from CommonEntity. Lombok
 * generates accessors, toString and chained setters.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.entity.UserKefu;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * callSuper is false, so equality and hash code compare only this class's fields and ignore
 * everything inherited.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@Accessors(chain = true)
public class ImKefuGroup extends CommonEntity<Integer> {
    private static final long serialVersionUID = 1L;

    private String groupName;

    /**
     * Not a table column, so MyBatis-Plus leaves it out of generated SQL and code must fill it
     * after loading.
     */
    @TableField(exist = false)
    private Integer groupTotalSize;

    @TableField(exist = false)
    private List<UserKefu> userKefuList;

    /**
     * app标识
     */
    private Integer appId;

}
