/*
 * Holds the number of child menus under one parent menu id, in a serializable bean whose equality,
 * hash and text form are built from just those two fields, read through their getters.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <p>
 *  父菜单下子菜单个数统计
 * </p>
 *
 */
public class MenuCountDTO implements Serializable {

    private static final long serialVersionUID = 4718968017615976476L;

    /**
     * This is a boxed Integer left null until set, so a null count and a count of 0 are not equal.
     */
    @ApiModelProperty("子菜单个数")
    private Integer subCount;


    @ApiModelProperty("父菜单id")
    private Long parentId;

    public Integer getSubCount() {
        return this.subCount;
    }

    public Long getParentId() {
        return this.parentId;
    }

    public void setSubCount(Integer subCount) {
        this.subCount = subCount;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * Two objects are equal only when both subCount and parentId match, with null matching null;
     * canEqual on the other object lets a subclass decline equality.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof MenuCountDTO)) return false;
        final MenuCountDTO other = (MenuCountDTO) o;
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$subCount = this.getSubCount();
        final java.lang.Object other$subCount = other.getSubCount();
        if (this$subCount == null ? other$subCount != null : !this$subCount.equals(other$subCount)) return false;
        final java.lang.Object this$parentId = this.getParentId();
        final java.lang.Object other$parentId = other.getParentId();
        if (this$parentId == null ? other$parentId != null : !this$parentId.equals(other$parentId)) return false;
        return true;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof MenuCountDTO;
    }

    @java.lang.Override
    public int hashCode() {
        // Worked example: subCount 2 and parentId null give 1*59+2 = 61, then 61*59+43 = 3642,
        // since 43 stands in for a null field.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $subCount = this.getSubCount();
        result = result * PRIME + ($subCount == null ? 43 : $subCount.hashCode());
        final java.lang.Object $parentId = this.getParentId();
        result = result * PRIME + ($parentId == null ? 43 : $parentId.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "MenuCountDTO(subCount=" + this.getSubCount() + ", parentId=" + this.getParentId() + ")";
    }
}
