/*
 * Describes whether a user holds a given menu permission code. The caller supplies the user id,
 * the code and a count of matching permissions, and the yes-or-no answer is worked out from that
 * count each time it is read. Equality, hashing and toString all go through getHasPermission, so
 * the reported flag always follows the current count.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

@ApiModel(value = "用户是否有对应权限")
public class UserPermissionCodeDTO implements Serializable {
    private static final long serialVersionUID = 1467140331448262576L;

    @ApiModelProperty("用户id")
    private Long userId;

    @ApiModelProperty("菜单权限")
    private String permissionCode;

    @ApiModelProperty("用户菜单权限数量")
    private Long permissionCount;

    /**
     * Backing field for setHasPermission; the getter below computes its result from
     * permissionCount instead of returning this field.
     */
    @ApiModelProperty("是否有权限")
    private Boolean hasPermission;

    /**
     * Returns TRUE only for a non-null count above zero: 3 gives TRUE, while 0, a negative count
     * or null give FALSE. The null check comes first so that unboxing the Long in the comparison
     * cannot throw.
     */
    public Boolean getHasPermission() {
        if(Objects.nonNull(permissionCount) && permissionCount > 0){
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Long getUserId() {
        return this.userId;
    }

    public String getPermissionCode() {
        return this.permissionCode;
    }

    public Long getPermissionCount() {
        return this.permissionCount;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public void setPermissionCount(Long permissionCount) {
        this.permissionCount = permissionCount;
    }

    public void setHasPermission(Boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    /**
     * Compares userId, permissionCount, the derived flag and permissionCode, in that order.
     * Because the flag comes from the count, two objects with equal counts always agree on it,
     * whatever was passed to setHasPermission.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof UserPermissionCodeDTO)) return false;
        final UserPermissionCodeDTO other = (UserPermissionCodeDTO) o;
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$userId = this.getUserId();
        final java.lang.Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final java.lang.Object this$permissionCount = this.getPermissionCount();
        final java.lang.Object other$permissionCount = other.getPermissionCount();
        if (this$permissionCount == null ? other$permissionCount != null : !this$permissionCount.equals(other$permissionCount))
            return false;
        final java.lang.Object this$hasPermission = this.getHasPermission();
        final java.lang.Object other$hasPermission = other.getHasPermission();
        if (this$hasPermission == null ? other$hasPermission != null : !this$hasPermission.equals(other$hasPermission))
            return false;
        final java.lang.Object this$permissionCode = this.getPermissionCode();
        final java.lang.Object other$permissionCode = other.getPermissionCode();
        if (this$permissionCode == null ? other$permissionCode != null : !this$permissionCode.equals(other$permissionCode))
            return false;
        return true;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof UserPermissionCodeDTO;
    }

    @java.lang.Override
    public int hashCode() {
        // Worked example with userId 7, permissionCount 3 and a null code: 1*59+7 = 66, then
        // 66*59+3 = 3897. The derived flag TRUE adds Boolean.TRUE's hash of 1231, giving
        // 3897*59+1231 = 231154. Finally *59+43 for the null code gives 13638129.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final java.lang.Object $permissionCount = this.getPermissionCount();
        result = result * PRIME + ($permissionCount == null ? 43 : $permissionCount.hashCode());
        final java.lang.Object $hasPermission = this.getHasPermission();
        result = result * PRIME + ($hasPermission == null ? 43 : $hasPermission.hashCode());
        final java.lang.Object $permissionCode = this.getPermissionCode();
        result = result * PRIME + ($permissionCode == null ? 43 : $permissionCode.hashCode());
        return result;
    }

    /**
     * The text shows the derived flag from getHasPermission, not the value held in the field.
     */
    @java.lang.Override
    public java.lang.String toString() {
        return "UserPermissionCodeDTO(userId=" + this.getUserId() + ", permissionCode=" + this.getPermissionCode() + ", permissionCount=" + this.getPermissionCount() + ", hasPermission=" + this.getHasPermission() + ")";
    }
}
