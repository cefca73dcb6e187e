/*
 * Holds a customer-service group row from kefu_group and lets groups be linked into a parent-child
 * tree through an in-memory children list. Equality ignores this class's own fields and uses only
 * the base entity.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@TableName("kefu_group")
@ApiModel(value = "客服组", description = "客服组")
public class KefuGroup extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "id")
    private int id;

    @ApiModelProperty(value = "应用id")
    private Integer appId;

    @ApiModelProperty(value = "组名称")
    private String name;

    @ApiModelProperty(value = "公司id")
    private int corpid;

    @ApiModelProperty(value = "排序值")
    private int orderkey;

    @ApiModelProperty(value = "父id")
    private int pid;

    private int hide;

    /**
     * This field is not a column. It is null until addChild or setChilds runs, so callers of
     * getChildren must allow for null.
     */
    @TableField(exist = false)
    public List<KefuGroup> children = null;

    public List<KefuGroup> getChildren() {
        return children;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here.
     */
    public void setChilds(List<KefuGroup> children) {
        this.children = children;
    }

    /**
     * Creates the list on first use. For example, two calls on a fresh group leave a list of size
     * 2.
     */
    public void addChild(KefuGroup kefuGroup) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(kefuGroup);
    }

    // Equality is decided by the base entity only; own fields are ignored.
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Delegates like equals, so that equal groups keep equal hash codes.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
